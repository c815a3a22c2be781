/*
 * Drives DownloadService directly through onStartCommand with the action strings the app uses.
 * Each test checks some of the foreground notification text, the task states stored in
 * TaskDatabase, and bytes fetched from a local HTTP server. Tasks are stored with TaskCreator
 * before any command is sent. Waits poll the database through await, which also runs the main
 * looper so that work the download posts there can finish. The last test uses a socket that
 * accepts and never answers to keep one task running while the notification buttons pause, resume
 * and exit.
 */
package com.alrorio.hdownload.bussiness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import app.database.TaskCreator;
import app.database.TaskDatabase;
import app.download.model.DownloadInfo;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.lightning.app.BrowserApp;
import com.alrorio.hdownload.testutil.LocalHttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * Prefix shared by every action the service handles; the tests append the rest.
     */
    private static final String A = "com.alrorio.hdownload.utils.constant.";
    private final BrowserApp app = (BrowserApp) RuntimeEnvironment.getApplication();
    private final TaskDatabase db = app.getHistoryDatabase();
    private DownloadService service;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One service instance per test, and every command reaches it by a direct onStartCommand
        // call.
        service = Robolectric.buildService(DownloadService.class).create().get();
    }

    /** A one-stream task stored by TaskCreator; returns its id. */
    static int task(Context app, String url, int size, String name, int state) {
        // The id arrives as a string through the callback, and the one-element array lets the
        // lambda store it; if the callback has not run when the constructor returns, 0 is
        // returned.
        int[] id = new int[1];
        new TaskCreator(app, url, size, app.getFilesDir().getPath(), name, 0, "bin", 1, false, 0,
                state, r -> id[0] = Integer.parseInt(r), null);
        return id[0];
    }

    static void await(String what, BooleanSupplier ok) throws InterruptedException {
        // Fails with what as the message once 20 seconds pass.
        long end = System.currentTimeMillis() + 20000;
        while (!ok.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            // Runs queued main-looper work each round, so results posted to the main thread can
            // reach the database.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private void send(String action, int id, int extra) {
        // One value goes under both the state and the type key, so each call sets whichever of the
        // two the action reads.
        Intent intent = new Intent(app, DownloadService.class).setAction(action)
                .putExtra("id", id).putExtra("state", extra).putExtra("type", extra);
        service.onStartCommand(intent, 0, 1);
    }

    private Notification shown() {
        // 186571239 is the id of the service's foreground notification, as the first test asserts.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(186571239);
    }

    private String text() {
        return shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Delivers what a notification button sends. */
    private void press(int button) {
        // The button's PendingIntent keeps the intent it was made from, and handing that intent to
        // the service stands in for a tap.
        service.onStartCommand(shadowOf(shown().actions[button].actionIntent).getSavedIntent(), 0, 1);
    }

    private void awaitState(int id, int state) throws InterruptedException {
        await("task " + id + " state " + state, () -> db.getTask(id).getState() == state);
    }

    @Test
    public void startServiceShowsCountsAndUpdatesRefreshThem() {
        String fin = app.getString(R.string.main_tab_finish) + ": ";
        String queue = app.getString(R.string.main_tab_queue) + ": ";
        // One task in state 7, one in 0 and one in 6; the first text reads 1 finished and 2
        // queued, so both 0 and 6 count toward the queue.
        int done = task(app, "http://127.0.0.1:9/a", 10, "a", 7);
        task(app, "http://127.0.0.1:9/b", 10, "b", 0);
        int failed = task(app, "http://127.0.0.1:9/c", 10, "c", 6);

        send(A + "start.service", 0, 0);
        assertEquals(186571239, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(fin + "1 | " + queue + "2", text());

        DownloadInfo info = db.getTask(failed);
        info.setState(7);
        db.updateTask(info);
        // The stored state is already 7, but an update carrying 3 leaves the counts unchanged;
        // only the update carrying 7 recounts, giving 2 finished and 1 queued.
        send(A + "update.service", failed, 3);
        assertEquals(fin + "1 | " + queue + "2", text());
        send(A + "update.service", failed, 7);
        assertEquals(fin + "2 | " + queue + "1", text());

        db.deleteTask(done);
        db.deleteTask(failed);
        // Only the state-0 task remains, and with nothing finished the text drops the finished
        // part and shows only the queue count.
        send(A + "update.service.delete", 0, 0);
        assertEquals(queue + "1", text());
    }

    @Test
    public void queueParksTaskAndInterfaceResumeDownloadsIt() throws Exception {
        byte[] body = LocalHttpServer.bytes(5000);
        try (LocalHttpServer server = new LocalHttpServer(body, false)) {
            int id = task(app, server.url("/q.bin"), body.length, "q.bin", 0);
            // queue only parks the task: its stored state becomes 1 and nothing downloads yet.
            send(A + "queue", id, 0);
            assertEquals(1, db.getTask(id).getState());

            // update.interface with 3 starts the parked task, which completes to 7 with the served
            // body in filesDir.
            send(A + "update.interface", id, 3);
            awaitState(id, 7);
            assertArrayEquals(body, Files.readAllBytes(new File(app.getFilesDir(), "q.bin").toPath()));
        }
    }

    /** A server that takes connections and never answers keeps a download running. */
    @Test
    public void pauseResumeAndStopControlsActOnTheRunningTask() throws Exception {
        // Accepted sockets stay open until the end, so the service sees a live connection that
        // never answers.
        List<Socket> open = new ArrayList<>();
        // Put back in finally right after the exit button is pressed.
        SecurityManager saved = System.getSecurityManager();
        try (ServerSocket hang = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // accept gives up after 20 seconds instead of blocking forever if the service never
            // connects.
            hang.setSoTimeout(20000);
            int id = task(app, "http://127.0.0.1:" + hang.getLocalPort() + "/h.bin", 1000, "h.bin", 0);
            send(A + "start.service", 0, 0);
            send(A + "add", id, 0);
            // Returns once the task connects, which shows the download is running.
            open.add(hang.accept());

            press(1);  // pause all
            // Pause all stores 5; update.interface with 3 then restarts the task, which shows as a
            // new connection.
            awaitState(id, 5);
            send(A + "update.interface", id, 3);
            open.add(hang.accept());
            // Type 2 pauses the single task back to 5.
            send(A + "update.interface", id, 2);
            awaitState(id, 5);
            press(0);  // resume all
            // Resume all restarts it, and it connects again.
            open.add(hang.accept());

            // The exit button calls System.exit; this manager permits everything else but turns
            // the exit into an exception carrying its status, so the test keeps running and can
            // check it.
            System.setSecurityManager(new SecurityManager() {
                @Override public void checkPermission(Permission perm) { }
                @Override public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
            String exit = "";
            try {
                press(2);  // exit
            } catch (SecurityException e) {
                exit = e.getMessage();
            } finally {
                System.setSecurityManager(saved);
            }
            // Exit with status 0 after the service left the foreground and stopped itself, with
            // the task left paused in 5.
            assertEquals("exit 0", exit);
            assertTrue(shadowOf(service).isForegroundStopped());
            assertTrue(shadowOf(service).isStoppedBySelf());
            awaitState(id, 5);
        } finally {
            // Closes every accepted connection, whether or not the test passed.
            for (Socket s : open) s.close();
        }
    }
}
