/*
 * Robolectric tests that drive the link information screen against a local HTTP server. The screen
 * probes a link and fills in its name, size and folder, then hands a task to the download service
 * by starting it, queueing it or going through a warning dialog. Each test gets a fresh server,
 * Wi-Fi, mounted external storage and the app's files directory as the general download folder.
 * Started services are only recorded here, so download and the queue tests build DownloadService
 * themselves from the recorded intent. They then poll the task database with await while idling
 * the main looper.
 */
package com.alrorio.hdownload.gui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.database.TaskDatabase;
import app.download.core.browser.preference.AppPreferences;
import app.download.model.DownloadInfo;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.bussiness.DownloadService;
import com.alrorio.hdownload.gui.fragment.DownloadListFragment;
import com.alrorio.hdownload.lightning.app.BrowserApp;
import com.alrorio.hdownload.testutil.LocalHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InforLinkActivityTest {
    /**
     * Five times 1048576 plus 1000 is 5,243,880 bytes. The tests expect this to show as 5.0 MB
     * and, on a server with ranges, to be stored as 5 chunks.
     */
    private static final byte[] BODY = LocalHttpServer.bytes(5 * 1048576 + 1000);
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);
    /**
     * The cast needs the test application to be a BrowserApp; tasks and chunks are read back from
     * this database.
     */
    private final TaskDatabase db = ((BrowserApp) app).getHistoryDatabase();
    /**
     * setUp makes this the general folder, so downloads such as movie.bin land here, and the file
     * made in the rename test collides with the download name.
     */
    private final File folder = app.getFilesDir();
    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        prefs.setGeneralFolder(folder.getPath());
        network(ConnectivityManager.TYPE_WIFI);
        // The second argument is true here and false in the one-stream test, the switch the test
        // names tie to range support.
        server = new LocalHttpServer(BODY, true);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Polls with the main looper idled in between, for up to 60 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is fixed once, 60000 ms from the call. The condition is checked first, so
        // one that is already true returns without idling.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            // A missed deadline fails the test with "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs whatever has been posted to the main looper, so UI and list updates
            // queued by the screen or service happen between checks; the 20 ms sleep gives other
            // threads time.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private void network(int type) {
        // Replaces the active network with a connected one of the given type; the mobile test
        // calls it again with TYPE_MOBILE.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private InforLinkActivity open(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume, which starts the probe of
        // the intent's link; a visible Start button is the sign the probe succeeded.
        InforLinkActivity a = Robolectric.buildActivity(InforLinkActivity.class, intent).setup().get();
        await(() -> a.findViewById(R.id.btnStart).getVisibility() == View.VISIBLE);
        return a;
    }

    private Intent view(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(server.url(path)));
    }

    private static String text(InforLinkActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling after the click lets the work the button posts run before the test checks its
        // effects.
        ShadowLooper.idleMainLooper();
    }

    /** Start, the add intent handed to the service as the system would, then the stored task once completed. */
    private DownloadInfo download(InforLinkActivity a) throws Exception {
        // Start closes the screen and records an add intent instead of running the service.
        a.findViewById(R.id.btnStart).performClick();
        assertTrue(a.isFinishing());
        Intent add = shadowOf(app).getNextStartedService();
        assertEquals("com.alrorio.hdownload.utils.constant.add", add.getAction());
        // The service is created and handed the recorded intent as start id 1.
        Robolectric.buildService(DownloadService.class, add).create().startCommand(0, 1);
        // The task id travels as the "id" extra; 0 is used if it is missing.
        int id = add.getIntExtra("id", 0);
        // Polling stops at any state of 4 or more, so a task that stops short of 7 fails the next
        // assertion instead of waiting out the timeout.
        await(() -> db.getTask(id).getState() >= 4);
        assertEquals(7, db.getTask(id).getState());
        // The saved bytes must match BODY exactly, so any missing, doubled or misplaced range
        // shows up.
        assertArrayEquals(BODY, Files.readAllBytes(new File(folder, "movie.bin").toPath()));
        // Reads the task again so the caller sees its stored final values.
        return db.getTask(id);
    }

    @Test
    public void startFromMainDownloadsInRangesAndReachesFinishedList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView finished = null;
        // Only the DownloadListFragment's list is kept. Its adapter is read once and then polled
        // for the new row.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DownloadListFragment) finished = f.getView().findViewById(R.id.list_item_fragment);
        RecyclerView.Adapter<?> rows = finished.getAdapter();
        // The finished list starts empty, so a count of 1 later can only come from this download.
        assertEquals(0, rows.getItemCount());
        shadowOf(main).clickMenuItem(R.id.menu_add_link);
        // The menu item only records the started activity, so the screen is built from that
        // recorded intent.
        InforLinkActivity a = Robolectric.buildActivity(InforLinkActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) a.findViewById(R.id.edLink)).setText(server.url("/files/movie.bin"));
        // Typing a link and pressing Get info runs the same probe an intent link would. The
        // expected name and size come from the URL path and the 5,243,880-byte body.
        a.findViewById(R.id.btnGetInfor).performClick();
        await(() -> a.findViewById(R.id.btnStart).getVisibility() == View.VISIBLE);
        assertEquals("movie.bin", text(a, R.id.edName));
        assertEquals("5.0 MB", text(a, R.id.edSize));

        // Opening MainActivity recorded a start.service intent; clearing it makes the next
        // recorded service the add intent that download expects.
        shadowOf(app).clearStartedServices();
        DownloadInfo task = download(a);
        assertTrue(task.isResumable());
        // With ranges, the body is stored as 5 chunk records.
        assertEquals(5, db.getChunks(task.getRecordId()).size());
        await(() -> rows.getItemCount() == 1);
    }

    @Test
    public void viewIntentWithoutRangesDownloadsAsOneStream() throws Exception {
        // Replaces the per-test server with one built with false; the stored task is then not
        // resumable and has a single chunk.
        server.close();
        server = new LocalHttpServer(BODY, false);
        DownloadInfo task = download(open(view("/movie.bin")));
        assertFalse(task.isResumable());
        assertEquals(1, db.getChunks(task.getRecordId()).size());
    }

    @Test
    public void linkServedWithoutContentTypeIsProbed() throws Exception {
        // As the test name says, this path is served without a content type, and the probe must
        // still produce the name from it.
        assertEquals("movie.bin", text(open(view("/untyped/movie.bin")), R.id.edName));
    }

    @Test
    public void browserActionWithBadLinkShowsErrorText() throws Exception {
        String link = server.url("/missing/x.bin");
        // The browser action carries the link in the intent_url extra instead of as intent data.
        InforLinkActivity a = Robolectric.buildActivity(InforLinkActivity.class,
                new Intent("com.alrorio.hdownload.utils.constant.start.from.browser").putExtra("intent_url", link)).setup().get();
        assertEquals(link, text(a, R.id.edLink));
        // The missing path makes the probe fail: the error text appears and Start stays hidden.
        await(() -> a.findViewById(R.id.tv_message_error).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.msg_invalide_url), text(a, R.id.tv_message_error));
        assertEquals(View.GONE, a.findViewById(R.id.btnStart).getVisibility());
    }

    @Test
    public void queueWithAutoFoldersUsesTheTypeFolder() throws Exception {
        String music = new File(folder, "music").getPath();
        // With auto folders on, the list "mp3, BIN" must still match song.bin. Matching therefore
        // ignores case and the space after the comma, and the screen fills in the music folder.
        prefs.setAutoEnableFolder(true);
        prefs.setMusicFolder(music);
        prefs.setMusicExtension("mp3, BIN");
        InforLinkActivity a = open(view("/song.bin"));
        assertEquals(music, text(a, R.id.edt_folder));
        // Queueing stores the task before any service runs, so it can be read back at once by id:
        // state 0, file type 4 and the music folder as save address.
        a.findViewById(R.id.btnQueue).performClick();
        assertTrue(a.isFinishing());
        Intent queue = shadowOf(app).getNextStartedService();
        assertEquals("com.alrorio.hdownload.utils.constant.queue", queue.getAction());
        DownloadInfo task = db.getTask(queue.getIntExtra("id", 0));
        assertEquals(0, task.getState());
        assertEquals(4, task.getFileType());
        assertEquals(music, task.getSaveAddress());
    }

    @Test
    public void queuedWhileTheServiceRunsStartsOnResumeAll() throws Exception {
        // The service is already running from a start.service intent as start id 1; the queue
        // intent then arrives as start id 2.
        DownloadService service = Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class)
                .setAction("com.alrorio.hdownload.utils.constant.start.service")).create().startCommand(0, 1).get();
        InforLinkActivity a = open(view("/movie.bin"));
        a.findViewById(R.id.btnQueue).performClick();
        Intent queue = shadowOf(app).getNextStartedService();
        service.onStartCommand(queue, 0, 2);
        // The saved intent of the first action on the service's notification is delivered as start
        // id 3.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(186571239);
        service.onStartCommand(shadowOf(shown.actions[0].actionIntent).getSavedIntent(), 0, 3); // resume all
        // Only after that delivery must the queued task reach state 7, with the full body on disk.
        await(() -> db.getTask(queue.getIntExtra("id", 0)).getState() == 7);
        assertArrayEquals(BODY, Files.readAllBytes(new File(folder, "movie.bin").toPath()));
    }

    @Test
    public void existingNameOffersRenameAndAddNumber() throws Exception {
        // A file named movie.bin exists in the download folder before the screen opens.
        assertTrue(new File(folder, "movie.bin").createNewFile());
        InforLinkActivity a = open(view("/movie.bin"));
        a.findViewById(R.id.btnStart).performClick();
        button(DialogInterface.BUTTON_POSITIVE); // rename: back to the form
        assertFalse(a.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
        a.findViewById(R.id.btnStart).performClick();
        // Add number keeps the download but stores the task as movie(1).bin, beside the existing
        // file.
        button(DialogInterface.BUTTON_NEUTRAL); // add number
        Intent add = shadowOf(app).getNextStartedService();
        assertEquals("movie(1).bin", db.getTask(add.getIntExtra("id", 0)).getName());
    }

    @Test
    public void mobileDataWarningOffersSettingsAndQueue() throws Exception {
        // With mobile data active, Start shows a warning dialog instead of starting at once.
        network(ConnectivityManager.TYPE_MOBILE);
        InforLinkActivity a = open(view("/movie.bin"));
        a.findViewById(R.id.btnStart).performClick();
        button(DialogInterface.BUTTON_NEGATIVE); // settings
        // The settings button opens wireless settings and leaves the screen open with no service
        // started.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());

        // A second screen is opened for the queue choice, which records a queue intent and closes
        // it.
        InforLinkActivity b = open(view("/movie.bin"));
        b.findViewById(R.id.btnStart).performClick();
        button(DialogInterface.BUTTON_NEUTRAL); // queue
        assertEquals("com.alrorio.hdownload.utils.constant.queue", shadowOf(app).getNextStartedService().getAction());
        assertTrue(b.isFinishing());
    }

    @Test
    public void cancelClosesWhileProbing() throws Exception {
        // Port 0 takes a free port. The socket is never accepted or answered, so the probe stays
        // in progress; try-with-resources closes it afterwards.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            InforLinkActivity a = Robolectric.buildActivity(InforLinkActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://127.0.0.1:" + silent.getLocalPort() + "/a.bin"))).setup().get();
            // The progress bar is visible straight after setup, since nothing has come back yet.
            assertEquals(View.VISIBLE, a.findViewById(R.id.progressbar_editor).getVisibility());
            // Cancel must close the screen even while the probe is still waiting.
            a.findViewById(R.id.btnCancel).performClick();
            assertTrue(a.isFinishing());
        }
    }
}
