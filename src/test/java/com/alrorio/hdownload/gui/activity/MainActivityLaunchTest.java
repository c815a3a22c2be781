/*
 * Checks that the launcher intent opens MainActivity, which starts the download service and shows
 * a queue tab and a finished tab. Two tasks are stored first, one in state 5 and one in state 7,
 * and each list fragment must then hold exactly one row.
 */
package com.alrorio.hdownload.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import app.database.TaskDatabase;
import app.download.model.DownloadInfo;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.gui.fragment.DownloadListFragment;
import com.alrorio.hdownload.gui.fragment.DownloadListFragment2;
import com.alrorio.hdownload.lightning.app.BrowserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLaunchTest {

    /** The launcher starts the service and opens on the queue and finished lists. */
    @Test
    public void launcherOpensWithQueueAndFinishedLists() {
        BrowserApp app = (BrowserApp) RuntimeEnvironment.getApplication();
        TaskDatabase tasks = app.getHistoryDatabase();
        // One stored task per list: each fragment's list is later required to show exactly one
        // row.
        tasks.insertTask(task("queued.bin", 5));
        tasks.insertTask(task("done.bin", 7));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Idling runs work posted during setup before the service and the lists are checked.
        ShadowLooper.idleMainLooper();

        assertEquals("com.alrorio.hdownload.utils.constant.start.service",
                shadowOf(app).getNextStartedService().getAction());
        ViewPager pager = activity.findViewById(R.id.main_pager);
        assertEquals(activity.getString(R.string.main_tab_queue), pager.getAdapter().getPageTitle(0));
        assertEquals(activity.getString(R.string.main_tab_finish), pager.getAdapter().getPageTitle(1));
        int lists = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            RecyclerView list = fragment.getView().findViewById(R.id.list_item_fragment);
            assertEquals(1, list.getAdapter().getItemCount());
            // Weights 1, 2 and 4 make one DownloadListFragment2 plus one DownloadListFragment sum
            // to 3; any other fragment adds 4 and overshoots.
            lists += fragment instanceof DownloadListFragment2 ? 1 : fragment instanceof DownloadListFragment ? 2 : 4;
        }
        assertEquals(3, lists);
    }

    /**
     * Builds an unsaved task with a local URL and a fixed save address; only the name and state
     * differ between calls.
     */
    private static DownloadInfo task(String name, int state) {
        DownloadInfo task = new DownloadInfo();
        task.setName(name);
        task.setState(state);
        task.setUrl("http://127.0.0.1/" + name);
        task.setSaveAddress("/sdcard/Download");
        return task;
    }
}
