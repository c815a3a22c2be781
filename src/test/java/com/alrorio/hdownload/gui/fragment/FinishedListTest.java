/*
 * Tests the finished list, the second page of MainActivity, on tasks stored through the
 * ListTestBase helpers, then drives taps, the long-press sheet, dialogs and broadcasts. Rows move
 * between the finished list and the queue when a task's state changes or a restart is accepted.
 * Removals also reach the counts in the service's notification.
 */
package com.alrorio.hdownload.gui.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.bussiness.DownloadService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The finished list (DownloadListFragment, page 1 of MainActivity) on stored tasks. */
@RunWith(RobolectricTestRunner.class)
public class FinishedListTest extends ListTestBase {

    /** The VIEW intent that opening name should send, made resolvable by one viewer app. */
    Intent viewIntent(String name) {
        // The file path and the text/plain type must match what the list sends, since the tests
        // compare intents with filterEquals.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(dir + "/" + name)), "text/plain");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "Viewer";
        // Registering one resolver for the intent makes it resolvable; the list then sends it
        // wrapped in a chooser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, viewer);
        return view;
    }

    @Test
    public void finishedListOpensFileAndAddsTaskThatCompletes() throws Exception {
        // The stored timestamp has a time of day, but the time column must show only the day part;
        // 2048 bytes must show as 2.0 KB.
        date(add("a.txt", 2048, 2, 7, true), "2020-05-06 07:08:09");
        int running = add("q.bin", 10, 6, 3, false);
        open(1);
        assertEquals(asList("a.txt"), rows());
        assertEquals("2.0 KB", text(row(0, 0), R.id.txt_size));
        assertEquals("2020-05-06", text(row(0, 0), R.id.txt_time));

        Intent view = viewIntent("a.txt");
        click(0, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(view.filterEquals(chooser.getParcelableExtra(Intent.EXTRA_INTENT)));

        // The task's row is set to state 7 in the database before the UPDATE broadcast with the
        // same id and state, so the stored data and the broadcast agree. q.bin then leaves the
        // queue and joins a.txt.
        db.getWritableDatabase().execSQL("UPDATE tasks SET state=7 WHERE id=?", new Object[]{running});
        app.sendBroadcast(new Intent(UPDATE).putExtra("id", running).putExtra("state", 7));
        assertEquals(asList("a.txt", "q.bin"), rows());
        assertEquals(0, rows(queue).size());
    }

    @Test
    public void missingFileDialogClosesOrRestartsIntoTheQueueAfterChecks() throws Exception {
        // Long.MAX_VALUE / 2 gives this finished task a huge size; it is the row left in the
        // finished list after the restart.
        add("big.iso", Long.MAX_VALUE / 2, 6, 7, false);
        int gone = add("gone.txt", 10, 2, 7, false);
        open(1);
        click(1, 0);
        // On the missing-file dialog, the negative button only shows a toast.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertToast(R.string.alert_content_choice);

        // The first restart is refused by the checks. The next one passes: it sets the task's
        // state to 0, sends ADD for it and moves it to the queue.
        assertRestartRefused(1, 0, DialogInterface.BUTTON_POSITIVE);
        click(1, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getTask(gone).getState());
        assertService(ADD, -1, gone);
        assertEquals(asList("big.iso"), rows());
        assertEquals(asList("gone.txt"), rows(queue));
    }

    @Test
    public void longPressSheetOpensRenamesShowsPropertiesSharesRestartsAndRemoves() throws Exception {
        int a = add("a.txt", 10, 2, 7, true);
        add("b.txt", 10, 2, 7, true);
        open(1);
        Intent view = viewIntent("a.txt");
        // A long press opens the sheet dialog and, unlike a tap, starts no activity.
        holdAndLift(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        sheet(0, R.id.open_file);
        assertTrue(view.filterEquals(shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)));

        // After the rename, a.txt is shown as z.txt, and the properties and the removal below both
        // refer to the new name.
        renameFromSheet(0, a, "z.txt");

        sheet(0, R.id.property_file);
        View props = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(dir.getPath(), text(props, R.id.dialog_property_path));
        assertEquals("z.txt", text(props, R.id.dialog_property_name));

        // Sharing from the sheet sends b.txt's stored URL.
        assertSheetSharesLink(1, "http://127.0.0.1/b.txt");

        // Storage is mounted before restarting b.txt from the sheet, which puts it in the queue.
        mount();
        sheet(1, R.id.restart_file);
        assertEquals(asList("b.txt"), rows(queue));

        sheet(0, R.id.remove_file);
        // Confirming removal deletes z.txt from disk, sets the task's record id to 0 and empties
        // the finished list.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(dir, "z.txt").exists());
        assertEquals(0, db.getTask(a).getRecordId());
        assertEquals(0, rows().size());
    }

    @Test
    public void removingATaskRefreshesTheServiceCounts() throws Exception {
        add("a.txt", 10, 2, 7, true);
        add("b.txt", 10, 2, 7, true);
        add("q.bin", 10, 6, 5, false);
        Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class)
                .setAction("com.alrorio.hdownload.utils.constant.start.service")).create().startCommand(0, 1);
        open(1);
        sheet(0, R.id.remove_file);
        press(DialogInterface.BUTTON_POSITIVE);
        // Two finished tasks minus the removed one leave 1, and q.bin in state 5 counts 1 in the
        // queue. The text is therefore the finished tab title, ": 1 | ", then the queue tab title
        // and ": 1".
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(186571239);
        assertEquals(app.getString(R.string.main_tab_finish) + ": 1 | " + app.getString(R.string.main_tab_queue) + ": 1",
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void sortSearchHistoryAndTypeFilterReorderAndNarrowRows() throws Exception {
        sortHistoryAndSearch(1, 7);
        DownloadListFragment list = (DownloadListFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // Filter type 4 keeps only A.mp4. d.zip, finished while the filter is on, stays hidden
        // until filter type 0 shows all four rows in the sorted order.
        list.setFilterType(4);
        assertEquals(asList("A.mp4"), rows());
        int d = add("d.zip", 1, 1, 7, false);
        app.sendBroadcast(new Intent(UPDATE).putExtra("id", d).putExtra("state", 7));
        assertEquals(asList("A.mp4"), rows());
        list.setFilterType(0);
        assertEquals(asList("c.pdf", "A.mp4", "b.zip", "d.zip"), rows());
    }

    @Test
    public void iconTappedAfterARowAboveWasRemovedSelectsNoStalePosition() throws Exception {
        // Removing row 0 through the sheet shifts the rows below it before the stale icon tap.
        staleIconTap(1, 7, a -> {
            sheet(0, R.id.remove_file);
            press(DialogInterface.BUTTON_POSITIVE);
        });
    }

    @Test
    public void actionModeDeletesSelectedAndDeleteAllEmptiesTheFinishedOnly() throws Exception {
        deleteSelectedAndAll(1, 7, 5, DialogInterface.BUTTON_NEUTRAL);
    }
}
