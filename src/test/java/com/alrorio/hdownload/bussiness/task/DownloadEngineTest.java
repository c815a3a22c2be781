/*
 * Runs whole downloads through DownloadService against local servers and checks three results: the
 * task state stored in TaskDatabase, the update.service broadcasts collected into updates, and the
 * task's notification. Tasks are stored with TaskCreator, then add or update.interface intents go
 * to one ServiceController created on first use. Every wait goes through
 * InforLinkActivityTest.await. Stalling holds its first answer halfway, so a test can pause at a
 * known offset and check that resuming asks only for the rest.
 */
package com.alrorio.hdownload.bussiness.task;

import static com.alrorio.hdownload.gui.activity.InforLinkActivityTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.database.TaskCreator;
import app.database.TaskDatabase;
import app.download.core.browser.preference.AppPreferences;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.bussiness.DownloadService;
import com.alrorio.hdownload.lightning.app.BrowserApp;
import com.alrorio.hdownload.testutil.LocalHttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    private static final String C = "com.alrorio.hdownload.utils.constant.";
    private final Application app = RuntimeEnvironment.getApplication();
    private final TaskDatabase db = ((BrowserApp) app).getHistoryDatabase();
    /**
     * Every update.service broadcast in arrival order; awaitEnd and the progress check search it.
     */
    private final List<Intent> updates = new ArrayList<>();
    private ServiceController<DownloadService> service;
    private final File folder = app.getFilesDir();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered before any task starts, so no broadcast is missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter(C + "update.service"));
    }

    private int create(String url, boolean resumable) {
        // 20000 bytes named f.bin, matching the bodies the tests serve.
        return create(url, 20000, resumable, "f.bin");
    }

    private int create(String url, long size, boolean resumable, String name) {
        int[] id = new int[1];
        new TaskCreator(app, url, size, folder.getPath(), name, 7, "bin", 4, resumable, 1, 0,
                result -> id[0] = Integer.parseInt(result), null);
        return id[0];
    }

    /** Delivers an intent to one DownloadService, as the system would. */
    private void send(String action, int id, int type) {
        Intent intent = new Intent(app, DownloadService.class).setAction(C + action).putExtra("id", id).putExtra("type", type);
        // Created once, with the first intent; every later intent goes to that same service
        // through withIntent.
        if (service == null) service = Robolectric.buildService(DownloadService.class, intent).create();
        service.withIntent(intent).startCommand(0, 1);
    }

    /** Waits for the task's stored state, then returns the broadcast of that state. */
    private Intent awaitEnd(int id, int state) throws InterruptedException {
        // The database is checked first, then updates is scanned for the matching broadcast.
        await(() -> db.getTask(id).getState() == state);
        Intent[] found = new Intent[1];
        await(() -> {
            // Keeps the last broadcast with the wanted state, since more than one may carry it.
            for (Intent i : updates) if (i.getIntExtra("state", -1) == state) found[0] = i;
            return found[0] != null;
        });
        // The broadcast found must belong to this task.
        assertEquals(id, found[0].getIntExtra("id", 0));
        return found[0];
    }

    /** Waits until the task's notification shows the text: it is posted just after the broadcast. */
    private void awaitNotice(int id, String text) throws InterruptedException {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> {
            // Task notifications use the task id; String.valueOf turns a missing text into "null"
            // instead of throwing.
            Notification shown = shadowOf(nm).getNotification(id);
            return shown != null && text.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
    }

    @Test
    public void progressPauseAndResumeFromTheStoredOffset() throws Exception {
        byte[] body = LocalHttpServer.bytes(20000);
        try (Stalling server = new Stalling(body)) {
            // Created resumable, and Stalling parses a Range header on every request.
            int id = create("http://127.0.0.1:" + server.socket.getLocalPort() + "/f.bin", true);
            send("add", id, 0);
            await(() -> db.getTask(id).getState() == 3);
            Intent[] progress = new Intent[1];
            await(() -> {
                // Stalling sends exactly 10000 of the 20000 bytes before holding, so the broadcast
                // at 10000 must show 50 percent with state 3.
                for (Intent i : updates) if (i.getLongExtra("current_size", 0) == 10000) progress[0] = i;
                return progress[0] != null;
            });
            assertEquals(3, progress[0].getIntExtra("state", 0));
            assertEquals(50, progress[0].getIntExtra("percent", 0));
            assertTrue(progress[0].hasExtra("speed") && progress[0].hasExtra("time_rest") && progress[0].hasExtra("total_time_spended"));

            // update.interface with type 2 pauses this task, which ends in 5 with the paused
            // notice.
            send("update.interface", id, 2);
            awaitEnd(id, 5);
            awaitNotice(id, app.getString(R.string.msg_paused));
            // Releases the held first answer; the chunk's stored size must then read exactly
            // 10000, the offset reached before the pause.
            server.go.countDown();
            await(() -> db.getChunks(id).get(0).getCurrentSize() == 10000);

            send("update.interface", id, 3);
            awaitEnd(id, 7);
            // Resuming asks for the range from the stored offset; Stalling answers from 10000
            // without holding, since this is its second connection.
            assertEquals("bytes=10000-20000", server.range);
            assertArrayEquals(body, Files.readAllBytes(new File(folder, "f.bin").toPath()));
            awaitNotice(id, app.getString(R.string.msg_completed));
            // A finished task also starts update.service on the service itself, with state 7.
            Intent toService = shadowOf(app).getNextStartedService();
            assertEquals(C + "update.service", toService.getAction());
            assertEquals(7, toService.getIntExtra("state", 0));
        }
    }

    @Test
    public void failedLinkEndsInErrorOrWaitingForNetwork() throws Exception {
        try (LocalHttpServer server = new LocalHttpServer(new byte[0], true)) {
            // The resumable task at /missing/a ends in 6 with the error title as its notice.
            int failed = create(server.url("/missing/a"), true);
            send("add", failed, 0);
            awaitEnd(failed, 6);
            awaitNotice(failed, app.getString(R.string.title_error));

            // With no active network, the next failing task, this one not resumable, ends in 4
            // with the waiting-for-connection notice.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            int waiting = create(server.url("/missing/b"), false);
            send("add", waiting, 0);
            awaitEnd(waiting, 4);
            awaitNotice(waiting, app.getString(R.string.adapter_queue_message_wait_connect));
        }
    }

    /** A stored resumable task whose server now answers each range with the whole file (200). */
    @Test
    public void rangeAnsweredWithTheWholeFileEndsInErrorWithoutWritingItAtTheChunk() throws Exception {
        // 3 * 1048576 / 2 is 1572864 bytes, which TaskCreator splits into two chunks, as the next
        // assertion checks.
        byte[] body = LocalHttpServer.bytes(3 * 1048576 / 2);
        try (LocalHttpServer server = new LocalHttpServer(body, false)) {
            int id = create(server.url("/f.bin"), body.length, true, "f.bin");
            assertEquals(2, db.getChunks(id).size());
            send("add", id, 0);
            awaitEnd(id, 6);
            // Had the second chunk written all 1572864 bytes from its own nonzero offset, the file
            // would be longer than the body; the length check rules that out.
            assertTrue(new File(folder, "f.bin").length() <= body.length);
        }
    }

    /** With one download at a time, a task too large for the free space fails and the next one runs. */
    @Test
    public void taskLargerThanTheFreeSpaceEndsInErrorAndFreesItsSlot() throws Exception {
        // One download at a time, so the second task can run only after the first releases its
        // slot.
        new AppPreferences(app).setDownloadTaskCount(1);
        try (LocalHttpServer server = new LocalHttpServer(LocalHttpServer.bytes(20000), true)) {
            // Long.MAX_VALUE / 4 is about 2.3e18 bytes, more than any free space.
            int big = create(server.url("/big.bin"), Long.MAX_VALUE / 4, false, "big.bin");
            send("add", big, 0);
            awaitEnd(big, 6);
            awaitNotice(big, app.getString(R.string.title_error));
            int next = create(server.url("/f.bin"), true);
            send("add", next, 0);
            // The next task completes to 7, which shows the failed one no longer holds the slot.
            awaitEnd(next, 7);
        }
    }

    /** A receiver that hears the broadcast the moment it is sent, as one on another thread may. */
    @Test
    public void completedStateIsStoredBeforeItIsBroadcast() throws Exception {
        AtomicInteger stored = new AtomicInteger(-1);
        // Every post and send on a Handler ends in sendMessageAtTime, so overriding it runs each
        // message at once on the sending thread, inside the broadcast call.
        Handler now = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message message, long uptimeMillis) {
                dispatchMessage(message);
                return true;
            }
        };
        try (LocalHttpServer server = new LocalHttpServer(LocalHttpServer.bytes(20000), true)) {
            int id = create(server.url("/f.bin"), true);
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reads the database at the instant the state-7 broadcast arrives; seeing 7
                    // there means the store came first.
                    if (intent.getIntExtra("state", 0) == 7) stored.set(db.getTask(id).getState());
                }
            }, new IntentFilter(C + "update.service"), null, now);
            send("add", id, 0);
            awaitEnd(id, 7);
            assertEquals(7, stored.get());
        }
    }

    /** Answers range requests with 206; the first answer holds its second half until go. */
    static class Stalling implements AutoCloseable {
        /**
         * Port 0 picks a free port; the tests build their URLs from getLocalPort.
         */
        final ServerSocket socket = new ServerSocket(0);
        /**
         * Counted down by the test after the pause, or by close, so the server thread is never
         * left waiting.
         */
        final CountDownLatch go = new CountDownLatch(1);
        /**
         * volatile because the server thread writes it and the test thread reads it.
         */
        volatile String range;

        Stalling(byte[] body) throws Exception {
            new Thread(() -> {
                // Any exception, including the one accept throws after close, ends the thread
                // quietly.
                try {
                    // n counts connections, and only the first one (n == 0) is held.
                    for (int n = 0; ; n++) {
                        Socket s = socket.accept();
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        // Reads headers up to the blank line; a request without a Range header
                        // keeps the value from an earlier one.
                        for (String l = in.readLine(); !l.isEmpty(); l = in.readLine())
                            if (l.startsWith("Range: ")) range = l.substring(7);
                        // For bytes=10000-20000, the text from index 6 up to '-' gives 10000.
                        int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                        // The first answer stops at half (10000 of 20000); later answers stop at
                        // from, so all their bytes go in the second write.
                        int at = n == 0 ? body.length / 2 : from;
                        OutputStream out = s.getOutputStream();
                        // Content-Length counts from the range start to the end, for example 20000
                        // - 10000 = 10000 on the resumed request.
                        out.write(("HTTP/1.1 206 Partial Content\r\nContent-Length: " + (body.length - from) + "\r\n\r\n").getBytes());
                        out.write(body, from, at - from);
                        out.flush();
                        // Holds the first connection open, with half the body sent, until go.
                        if (n == 0) go.await();
                        out.write(body, at, body.length - at);
                        s.close();
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            }).start();
        }

        @Override
        public void close() throws Exception {
            // Counts down first so that a held answer can finish, then closes the socket to make
            // accept throw and end the thread.
            go.countDown();
            socket.close();
        }
    }
}
