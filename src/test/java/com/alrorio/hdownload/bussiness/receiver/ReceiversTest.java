/*
 * Checks how AlarmReceiver and MyBroadcastReceiver react to schedule alarms, boot and connectivity
 * changes by calling their onReceive directly. What they start is read back through
 * ShadowApplication. Robolectric does not run started services on its own, so runStartedServices
 * takes each intent off in order, hands it to the single DownloadService built in setUp and
 * returns their actions for comparison. Each test sets the AppPreferences options it needs, serves
 * downloads from a LocalHttpServer, and polls stored task states with awaitState.
 */
package com.alrorio.hdownload.bussiness.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import app.database.TaskCreator;
import app.database.TaskDatabase;
import app.download.core.browser.preference.AppPreferences;

import com.alrorio.hdownload.bussiness.DownloadService;
import com.alrorio.hdownload.gui.activity.MainActivity;
import com.alrorio.hdownload.lightning.app.BrowserApp;
import com.alrorio.hdownload.testutil.LocalHttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private static final String A = "com.alrorio.hdownload.utils.constant.";
    private final BrowserApp app = (BrowserApp) RuntimeEnvironment.getApplication();
    /**
     * Records the startService and startActivity calls made through the application, which the
     * tests read back in order.
     */
    private final ShadowApplication shadowApp = shadowOf(app);
    private final TaskDatabase db = app.getHistoryDatabase();
    /**
     * The preferences object the tests set options through before each broadcast.
     */
    private final AppPreferences settings = new AppPreferences(app);
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private DownloadService service;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        service = Robolectric.buildService(DownloadService.class).create().get();
    }

    private int task(String url, int size, String name, int state) {
        // The id comes back as a string through the callback; if the callback has not run before
        // the constructor returns, the result is 0.
        int[] id = new int[1];
        new TaskCreator(app, url, size, app.getFilesDir().getPath(), name, 0, "bin", 1, false, 0,
                state, r -> id[0] = Integer.parseInt(r), null);
        return id[0];
    }

    /** Hands every intent started so far to the one service, in order; returns their actions. */
    private String runStartedServices() {
        StringBuilder actions = new StringBuilder();
        // Stops when no started intent is left; intents started while one is being handled are
        // picked up by the same loop.
        for (Intent i; (i = shadowApp.getNextStartedService()) != null; ) {
            // Any started service other than DownloadService fails the test.
            assertEquals(DownloadService.class.getName(), i.getComponent().getClassName());
            // Actions are listed without the shared prefix and separated by spaces, for example
            // resume.planning start.service.
            actions.append(i.getAction().replace(A, "")).append(' ');
            service.onStartCommand(i, 0, 1);
        }
        return actions.toString().trim();
    }

    private void awaitState(int id, int state) throws InterruptedException {
        // Fails once 20 seconds pass without the wanted state.
        long end = System.currentTimeMillis() + 20000;
        while (db.getTask(id).getState() != state) {
            assertTrue("task " + id + " state " + state, System.currentTimeMillis() < end);
            // Runs queued main-looper work so that results posted there by the download reach the
            // database.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private void alarm(String data) {
        // The alarm's kind goes in data_time_schedule, either start_planning or stop_planning
        // here.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class)
                .putExtra("data_time_schedule", data));
    }

    private void network(boolean wifiOn, boolean mobileOn) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the Wi-Fi and mobile entries are set before the connectivity broadcast, so the
        // receiver reads the pair given.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifiOn));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobileOn));
        new MyBroadcastReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static NetworkInfo info(int type, boolean on) {
        return ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, on,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void startPlanningGoesThroughMainActivityAndRestoresTasks() throws Exception {
        byte[] body = LocalHttpServer.bytes(4000);
        try (LocalHttpServer server = new LocalHttpServer(body, false)) {
            // One paused (5) and one failed (6) task, both expected to finish after the schedule
            // starts.
            int paused = task(server.url("/p.bin"), body.length, "p.bin", 5);
            int failed = task(server.url("/f.bin"), body.length, "f.bin", 6);
            // With schedule-on-Wi-Fi set and Wi-Fi off, the start alarm has to turn Wi-Fi on.
            settings.setScheduleOnWifi(true);
            wifi.setWifiEnabled(false);

            alarm("start_planning");
            assertTrue(wifi.isWifiEnabled());
            // The alarm itself starts only start.planning; handling that action then starts
            // MainActivity with a card-permission check.
            assertEquals("start.planning", runStartedServices());

            Intent check = shadowApp.getNextStartedActivity();
            assertEquals(A + "check.sdcard.permission", check.getAction());
            assertEquals(MainActivity.class.getName(), check.getComponent().getClassName());
            // Building MainActivity with that intent is what starts resume.planning and then
            // start.service.
            Robolectric.buildActivity(MainActivity.class, check).setup();
            // The restored tasks may already be ending and starting update.service behind these.
            String started = runStartedServices();
            assertTrue(started, started.startsWith("resume.planning start.service"));
            // Both restored tasks download to completion, state 7.
            awaitState(paused, 7);
            awaitState(failed, 7);
        }
    }

    @Test
    public void stopPlanningTurnsRadiosOffEndsScheduleAndClosesOnlyWhenSet() {
        settings.setScheduleOnWifi(true);
        settings.setScheduleDownload(true);
        settings.setScheduleTurnOffSchedule(true);
        wifi.setWifiEnabled(true);

        alarm("stop_planning");
        // stop_planning turns Wi-Fi off and clears the schedule-download flag; with close-program
        // unset, no service is started.
        assertFalse(wifi.isWifiEnabled());
        assertFalse(settings.isScheduleDownload());
        assertNull(shadowApp.getNextStartedService());

        settings.setScheduleCloseProgram(true);
        alarm("stop_planning");
        // With close-program set, the same alarm starts the stop.service action.
        assertEquals(A + "stop.service", shadowApp.getNextStartedService().getAction());
    }

    @Test
    public void bootStartsServiceOnlyWhenStartOnBootIsSet() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Without start-on-boot set, boot starts nothing.
        new MyBroadcastReceiver().onReceive(app, boot);
        assertNull(shadowApp.getNextStartedService());

        settings.setAutoStartService(true);
        new MyBroadcastReceiver().onReceive(app, boot);
        // With start-on-boot set, boot starts exactly one start.service.
        assertEquals("start.service", runStartedServices());
    }

    @Test
    public void usableNetworkResumesFailedTasks() throws Exception {
        settings.setOnlyWifi(true);
        // With only-Wi-Fi set, neither no network nor mobile alone starts anything.
        network(false, false);
        network(false, true);
        assertNull(shadowApp.getNextStartedService());

        byte[] body = LocalHttpServer.bytes(3000);
        try (LocalHttpServer server = new LocalHttpServer(body, false)) {
            int failed = task(server.url("/n.bin"), body.length, "n.bin", 6);
            // With a failed task stored and Wi-Fi up, the receiver starts resume.task.fail, and
            // handling it downloads the task to 7.
            network(true, false);
            assertEquals("resume.task.fail", runStartedServices());
            awaitState(failed, 7);
            // The finished download started exactly one update.service.
            assertEquals("update.service", runStartedServices());

            // With only-Wi-Fi cleared, mobile alone is enough to start resume.task.fail again.
            settings.setOnlyWifi(false);
            network(false, true);
            assertEquals("resume.task.fail", runStartedServices());
        }
    }
}
