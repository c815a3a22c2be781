/*
 * Checks the schedule settings screen against the AlarmManager shadow. The schedule switch arms
 * one start alarm and one stop alarm for AlarmReceiver. Picking a new time stores it as
 * zero-padded "HH:mm" and re-arms, and turning the switch off cancels both. assertArmed finds
 * alarms by the "data_time_schedule" extra and checks the target, the hour and minute, and that
 * the trigger is ahead of now. The first test feeds a chosen alarm's intent to AlarmReceiver by
 * hand to see which service it starts.
 */
package com.alrorio.hdownload.gui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import app.download.core.browser.preference.AppPreferences;

import com.alrorio.hdownload.bussiness.receiver.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlanningSettingsTest {

    /**
     * Each test reads scheduled alarms from this shadow of the app's AlarmManager.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));

    /** The one alarm for this planning action is armed for AlarmReceiver at the next hour:minute. */
    private void assertArmed(String action, int hour, int minute) {
        // found counts alarms whose extra names this action; the final check requires exactly one,
        // so a stale alarm left armed beside a new one fails.
        int found = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (!action.equals(intent.getStringExtra("data_time_schedule"))) continue;
            found++;
            assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(minute, at.get(Calendar.MINUTE));
            // the next one: a day ahead at most (25 h over a clock change)
            long ahead = alarm.triggerAtTime - System.currentTimeMillis();
            // 25 h is 90,000,000 ms; the trigger must lie after now and no more than this ahead.
            assertTrue(ahead > 0 && ahead <= 25 * 3600 * 1000L);
        }
        assertEquals(1, found);
    }

    /**
     * Opens the time preference, sets the picker, and confirms with the positive button.
     */
    private static void pickTime(ListView list, String key, int hour, int minute) {
        Screens.click(list, key);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, minute);
        Screens.press(android.R.id.button1);
    }

    @Test
    public void scheduleTurnedOnAgainArmsAStartAlarmThatStartsPlanning() {
        ListView list = Screens.list(Screens.fragment(
                Screens.open(PlanningPreferenceFragment.class).get(), PlanningPreferenceFragment.class));
        // Three clicks leave the schedule on after one off in between, so the alarms checked are
        // the ones armed by the last turn-on.
        for (int i = 0; i < 3; i++) Screens.click(list, "pref_schedule_download"); // on, off, on
        Application app = RuntimeEnvironment.getApplication();
        // The shadow never fires alarms, so only the pending intents with this request code are
        // delivered to a new AlarmReceiver directly.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (shadowOf(alarm.operation).getRequestCode() == 124935715)
                new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        assertEquals("com.alrorio.hdownload.utils.constant.start.planning",
                shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void planningScreenStoresTimesAndArmsAndCancelsAlarms() {
        PlanningPreferenceFragment fragment = Screens.fragment(
                Screens.open(PlanningPreferenceFragment.class).get(), PlanningPreferenceFragment.class);
        ListView list = Screens.list(fragment);
        AppPreferences settings = Screens.settings();

        Screens.click(list, "pref_schedule_download");
        assertTrue(settings.isScheduleDownload());
        // Turning the schedule on arms 01:00 and 06:00, the times stored before any pick.
        assertArmed("start_planning", 1, 0);
        assertArmed("stop_planning", 6, 0);

        pickTime(list, "pref_schedule_on", 7, 5);
        pickTime(list, "pref_schedule_off", 22, 30);
        assertEquals("07:05", settings.getScheduleOnTime());
        assertEquals("22:30", settings.getScheduleOffTime());
        assertEquals("07:05", fragment.findPreference("pref_schedule_on").getSummary());
        assertArmed("start_planning", 7, 5);
        assertArmed("stop_planning", 22, 30);
        // Two alarms after two picks means each pick replaced its alarm rather than adding one.
        assertEquals(2, alarms.getScheduledAlarms().size());

        Screens.click(list, "pref_schedule_download");
        assertFalse(settings.isScheduleDownload());
        // Turning the switch off leaves no alarm of either kind.
        assertEquals(0, alarms.getScheduledAlarms().size());

        for (String key : new String[] {"pref_schedule_on_mobile", "pref_schedule_on_wifi",
                "pref_schedule_close_program", "pref_schedule_turn_off_schedule"}) {
            Screens.click(list, key);
        }
        // Each of the four boxes reads true after one click, so each starts off.
        assertTrue(settings.isScheduleOnMobile());
        assertTrue(settings.isScheduleOnWifi());
        assertTrue(settings.isScheduleCloseProgram());
        assertTrue(settings.isScheduleTurnOffSchedule());
    }
}
