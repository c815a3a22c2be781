/*
 * Robolectric tests of BrowserApp covering: loading the session store from files at start,
 * releasing a destroyed activity from the input method manager, addItem against a local HTTP
 * server, copyToClipboard, and the shared executor. The session tests call onCreate again on the
 * same application. They run settle after each call, because onCreate returns before its session
 * work is done, and they then read the sessions table straight from the database.
 */
package com.alrorio.hdownload.lightning.app;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.download.core.browser.data.store.SessionDatabase;

import b.a.a.r;

import com.alrorio.hdownload.gui.activity.MainActivity;
import com.alrorio.hdownload.testutil.LocalHttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class BrowserAppTest {

    private final BrowserApp app = (BrowserApp) RuntimeEnvironment.getApplication();

    /** The reader's sessions, not the importer's, end in the store once. */
    @Test
    public void startFillsSessionStoreFromReaderOnce() throws Exception {
        // Robolectric already ran onCreate when it created the application; waiting here keeps
        // that run's work from racing the file writes below.
        settle();
        // The first line carries a tab and a title "A", yet only the URL column is compared.
        write(new File(app.getFilesDir(), "sessions"), "http://a.test/\tA\nhttp://b.test/\n");
        write(new File(app.getExternalFilesDir(null), "sessions"), "http://imported.test/\n");
        app.onCreate();
        settle();
        // A second start must not add the rows again, so the expected list has two entries rather
        // than four.
        app.onCreate();
        settle();
        // The query orders by id, so the URLs come back in insertion order.
        assertEquals(Arrays.asList("http://a.test/", "http://b.test/"), storedUrls());
    }

    /** The importer is the fallback, and only while the store is empty. */
    @Test
    public void importerFillsOnlyAnEmptyStore() throws Exception {
        settle();
        File imported = new File(app.getExternalFilesDir(null), "sessions");
        write(imported, "http://imported.test/\n");
        app.onCreate();
        settle();
        // Once the store holds the first import, changing the file must have no effect on the
        // second start.
        write(imported, "http://other.test/\n");
        app.onCreate();
        settle();
        assertEquals(Collections.singletonList("http://imported.test/"), storedUrls());
    }

    /** The clean-up that onCreate registers drops the framework's view of a destroyed activity. */
    @Test
    public void destroyedActivityIsReleasedFromInputMethodManager() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        InputMethodManager imm = (InputMethodManager) app.getSystemService(InputMethodManager.class);
        // mServedView is a private framework field, reached by reflection and set to a view whose
        // context is the activity, so the destroy must clear it.
        Field served = InputMethodManager.class.getDeclaredField("mServedView");
        served.setAccessible(true);
        served.set(imm, new View(controller.get()));
        controller.pause().stop().destroy();
        assertNull(served.get(imm));
    }

    /** addItem probes the link once, adds one item, and the callback hears the end. */
    @Test
    public void addItemAddsOneItemPerLink() throws Exception {
        // Serves a 1000-byte body with ranges on.
        try (LocalHttpServer server = new LocalHttpServer(LocalHttpServer.bytes(1000), true)) {
            String link = server.url("/file.bin");
            addAndWait(link);
            // Adds the same link again with an empty callback; the final count of one shows
            // neither this duplicate nor the 404 link below added an item.
            app.addItem(link, null, () -> { });
            addAndWait(server.url("/missing.bin"));
            assertEquals(1, app.getItems().size());
            assertEquals(link, app.getItems().get(0).getUrl());
        }
    }

    @Test
    public void clipboardAndExecutor() throws Exception {
        BrowserApp.copyToClipboard(app, "http://x.test/");
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("http://x.test/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Executor executor = BrowserApp.getExecutor();
        FutureTask<Thread> first = new FutureTask<>(Thread::currentThread);
        FutureTask<Thread> second = new FutureTask<>(Thread::currentThread);
        executor.execute(first);
        executor.execute(second);
        // The first task must run off the test thread, and the second on that same thread, which
        // points to a single worker thread.
        assertNotSame(Thread.currentThread(), first.get(20, SECONDS));
        assertSame(first.get(), second.get(20, SECONDS));
    }

    private void addAndWait(String link) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The 20-second cap makes a callback that never fires fail the test instead of hanging it.
        app.addItem(link, null, done::countDown);
        assertTrue(done.await(20, SECONDS));
    }

    /** Waits for the session work that onCreate queued on the worker and then on the I/O thread. */
    private static void settle() throws Exception {
        // r.e() and r.b() are each a single-thread executor, so an empty task finishes only after
        // everything queued before it. Worker first, since its work may queue more on the I/O
        // executor.
        for (Executor executor : new Executor[] {r.e(), r.b()}) {
            FutureTask<Void> task = new FutureTask<>(() -> null);
            executor.execute(task);
            task.get(20, SECONDS);
        }
    }

    private List<String> storedUrls() {
        List<String> urls = new ArrayList<>();
        // Reads the table directly through the SessionDatabase, bypassing any caching in the
        // store's own methods.
        try (Cursor cursor = ((SessionDatabase) app.sessionStore).getReadableDatabase()
                .query("sessions", new String[] {"url"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) urls.add(cursor.getString(0));
        }
        return urls;
    }

    /**
     * FileOutputStream truncates, so each write replaces the file's earlier contents.
     */
    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
