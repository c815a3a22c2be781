/*
 * Schedules download start and stop with AlarmManager. Two time entries show times stored in
 * settings as "HH:mm" strings, and checkboxes hold the scheduling options. Clicking a time entry
 * opens a 24-hour TimePickerDialog seeded from the stored time; choosing a time saves it
 * zero-padded and arms the matching alarm. Turning the schedule checkbox on arms both alarms from
 * the stored times, and turning it off cancels both. Each alarm is a broadcast to AlarmReceiver,
 * keyed by a request code of its own, that carries "start_planning" or "stop_planning" in the
 * "data_time_schedule" extra.
 */
package com.alrorio.hdownload.gui.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.TimePicker;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.bussiness.receiver.AlarmReceiver;
import com.alrorio.hdownload.lightning.fragment.BasePreferenceFragment;
import app.download.util.LogUtils;

import java.util.Calendar;

public class PlanningPreferenceFragment extends BasePreferenceFragment implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {


    private static final String TAG = PlanningPreferenceFragment.class.getSimpleName();
    /**
     * Set in onCreate. setAlarm and both cancel methods use it as their Context, so they work only
     * after onCreate has run.
     */
    private Activity activity;

    /**
     * Kept as fields so the time-picker callbacks can update their summaries after a pick.
     */
    private Preference scheduleOnPref;

    private Preference scheduleOffPref;

    private void initPlanningPreferences() {
        scheduleOnPref = findPreference("pref_schedule_on");
        scheduleOffPref = findPreference("pref_schedule_off");
        CheckBoxPreference scheduleDownloadPref = (CheckBoxPreference) findPreference("pref_schedule_download");
        CheckBoxPreference onMobilePref = (CheckBoxPreference) findPreference("pref_schedule_on_mobile");
        CheckBoxPreference onWifiPref = (CheckBoxPreference) findPreference("pref_schedule_on_wifi");
        CheckBoxPreference turnOffProgram = (CheckBoxPreference) findPreference("pref_schedule_close_program");
        CheckBoxPreference turnOffSchedule = (CheckBoxPreference) findPreference("pref_schedule_turn_off_schedule");

        scheduleOnPref.setOnPreferenceClickListener(this);
        scheduleOffPref.setOnPreferenceClickListener(this);

        onMobilePref.setOnPreferenceChangeListener(this);
        scheduleDownloadPref.setOnPreferenceChangeListener(this);
        onWifiPref.setOnPreferenceChangeListener(this);
        turnOffProgram.setOnPreferenceChangeListener(this);
        turnOffSchedule.setOnPreferenceChangeListener(this);

        scheduleOnPref.setSummary(settings.getScheduleOnTime());
        scheduleOffPref.setSummary(settings.getScheduleOffTime());

        boolean scheduleDownload = settings.isScheduleDownload();
        boolean onMobile = settings.isScheduleOnMobile();
        boolean onWifi = settings.isScheduleOnWifi();
        boolean closeProgram = settings.isScheduleCloseProgram();
        boolean turnOffSchedules = settings.isScheduleTurnOffSchedule();

        scheduleDownloadPref.setChecked(scheduleDownload);
        onMobilePref.setChecked(onMobile);
        onWifiPref.setChecked(onWifi);
        turnOffProgram.setChecked(closeProgram);
        turnOffSchedule.setChecked(turnOffSchedules);
    }

    /**
     * Finds the next time hour:minutes occurs. For example, at 18:30 a stop time of 08:00 gives
     * tomorrow 08:00, while 23:15 gives today 23:15. A time equal to now also rolls to tomorrow,
     * because of the <= 0 test.
     */
    private void scheduleStop(int hour, int minutes) {
        LogUtils.logDebug(TAG, "offSchedulex" + hour + ":" + minutes);
        Calendar currentDate = Calendar.getInstance();
        // Cloning keeps today's date and the time zone; only the hour, minute and second are
        // replaced.
        Calendar dueDate = (Calendar) currentDate.clone();
        dueDate.set(Calendar.HOUR_OF_DAY, hour);
        dueDate.set(Calendar.MINUTE, minutes);
        dueDate.set(Calendar.SECOND, 0);
        if (dueDate.compareTo(currentDate) <= 0) {
            // Today Set time passed, count to tomorrow
            dueDate.add(Calendar.DATE, 1);
        }
        // The stop alarm's request code is shared with scheduleStopFromSettings and
        // cancelStopAlarm; all three must match to replace or cancel the same alarm.
        this.setAlarm(dueDate, 134826586, "stop_planning");
    }

    /**
     * set() is called first, then a version-specific call with the same PendingIntent.
     * AlarmManager replaces an alarm whose PendingIntent is equal, so the last call decides the
     * timing and one alarm stays per request code.
     */
    private void setAlarm(Calendar targetCal, int idAlam, String schedule) {
        LogUtils.logDebug(TAG, "\n\n***\n" + "Alarm is set " + targetCal.getTime() + "\n***\n");
        Intent intent = new Intent(activity, AlarmReceiver.class);
        intent.putExtra("data_time_schedule", schedule);
        // FLAG_UPDATE_CURRENT puts this "data_time_schedule" extra into an existing PendingIntent
        // for this code, such as the one a cancel left without it.
        PendingIntent pIntent = PendingIntent.getBroadcast(activity, idAlam, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pIntent);
        // Before API 23, KitKat and later use setExact because set() may be deferred there, and
        // older versions use set(). From API 23, setExactAndAllowWhileIdle lets the alarm fire in
        // Doze.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pIntent);
            }
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pIntent);
        }
    }

    /**
     * Expects the stored "HH:mm" form: substring(0, 2) is the hour and substring(3) is the minute,
     * so "07:05" gives 7 and 5. An unpadded "7:05" would give "7:", and parseInt would throw.
     */
    private void scheduleStopFromSettings() {
        String timeStop = settings.getScheduleOffTime();
        String hour = timeStop.substring(0, 2);
        String minitue = timeStop.substring(3);
        int intHour = Integer.parseInt(hour);
        int intMinitue = Integer.parseInt(minitue);
        Calendar currentDate = Calendar.getInstance();
        Calendar dueDate = (Calendar) currentDate.clone();
        dueDate.set(Calendar.HOUR_OF_DAY, intHour);
        dueDate.set(Calendar.MINUTE, intMinitue);
        dueDate.set(Calendar.SECOND, 0);
        if (dueDate.compareTo(currentDate) <= 0) {
            // Today Set time passed, count to tomorrow
            dueDate.add(Calendar.DATE, 1);
        }
        this.setAlarm(dueDate, 134826586, "stop_planning");
    }

    private void scheduleStart(int hour, int minutes) {
        LogUtils.logDebug(TAG, "onSchedulex" + hour + ":" + minutes);
        Calendar currentDate = Calendar.getInstance();
        Calendar dueDate = (Calendar) currentDate.clone();
        dueDate.set(Calendar.HOUR_OF_DAY, hour);
        dueDate.set(Calendar.MINUTE, minutes);
        dueDate.set(Calendar.SECOND, 0);
        if (dueDate.compareTo(currentDate) <= 0) {
            // Today Set time passed, count to tomorrow
            dueDate.add(Calendar.DATE, 1);
        }
        // The start alarm's request code is shared with scheduleStartFromSettings and
        // cancelStartAlarm.
        this.setAlarm(dueDate, 124935715, "start_planning");
    }

    /**
     * Same as scheduleStopFromSettings, but for the stored start time and the start request code.
     */
    private void scheduleStartFromSettings() {
        String timeStart = settings.getScheduleOnTime();
        String hour = timeStart.substring(0, 2);
        String minitue = timeStart.substring(3);
        int intHour = Integer.parseInt(hour);
        int intMinitue = Integer.parseInt(minitue);
        Calendar currentDate = Calendar.getInstance();
        Calendar dueDate = (Calendar) currentDate.clone();
        dueDate.set(Calendar.HOUR_OF_DAY, intHour);
        dueDate.set(Calendar.MINUTE, intMinitue);
        dueDate.set(Calendar.SECOND, 0);
        if (dueDate.compareTo(currentDate) <= 0) {
            // Today Set time passed, count to tomorrow
             dueDate.add(Calendar.DATE, 1);
        }
        this.setAlarm(dueDate, 124935715, "start_planning");
    }

    private void pickOnTime() {
        String timeOn = settings.getScheduleOnTime();
        String hourOn = timeOn.substring(0, 2);
        String minuteOn = timeOn.substring(3);
        int intHour = Integer.parseInt(hourOn);
        int intMinutes = Integer.parseInt(minuteOn);
        LogUtils.logDebug(TAG, hourOn + ":" + minuteOn + "----" + intHour + ":" + intMinutes);
        TimePickerDialog timePicker;
        // The final true selects a 24-hour view, and the picker opens at the stored hour and
        // minute.
        timePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String hour, minutes;
                // Zero-padding keeps the "HH:mm" form that the parsing methods rely on; for
                // example, 7 and 5 become "07:05".
                if (selectedHour < 10) {
                    hour = "0" + selectedHour;
                } else {
                    hour = selectedHour + "";
                }
                if (selectedMinute < 10) {
                    minutes = "0" + selectedMinute;
                } else {
                    minutes = selectedMinute + "";
                }
                scheduleOnPref.setSummary(hour + ":" + minutes);
                settings.setScheduleOnTime(hour + ":" + minutes);
                // Arms the start alarm at once, whatever the schedule checkbox state.
                scheduleStart(selectedHour, selectedMinute);
            }
        }, intHour, intMinutes, true);
        timePicker.show();
    }

    private void pickOffTime() {
        String timeOff = settings.getScheduleOffTime();
        String hourOff = timeOff.substring(0, 2);
        String minuteOff = timeOff.substring(3);
        int intHour = Integer.parseInt(hourOff);
        int intMinutes = Integer.parseInt(minuteOff);
        LogUtils.logDebug(TAG, hourOff + ":" + minuteOff + "----" + intHour + ":" + intMinutes);
        TimePickerDialog timePicker;
        // Mirrors pickOnTime for the stop time, summary and alarm.
        timePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String hour, minutes;
                if (selectedHour < 10) {
                    hour = "0" + selectedHour;
                } else {
                    hour = selectedHour + "";
                }
                if (selectedMinute < 10) {
                    minutes = "0" + selectedMinute;
                } else {
                    minutes = selectedMinute + "";
                }
                scheduleOffPref.setSummary(hour + ":" + minutes);
                settings.setScheduleOffTime(hour + ":" + minutes);
                scheduleStop(selectedHour, selectedMinute);
            }
        }, intHour, intMinutes, true);
        timePicker.show();
    }

    private void cancelStopAlarm() {
        LogUtils.logDebug(TAG, "stopOnSchedule1111");
        Intent stopAlarm = new Intent(activity, AlarmReceiver.class);
        // Builds a PendingIntent with the same component and request code that setAlarm uses.
        // PendingIntent matching ignores extras, so it matches the armed one. FLAG_CANCEL_CURRENT
        // drops the existing PendingIntent, and cancel removes its alarm.
        PendingIntent stopSender = PendingIntent.getBroadcast(activity, 134826586, stopAlarm, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager stop = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        stop.cancel(stopSender);
    }

    private void cancelStartAlarm() {
        LogUtils.logDebug(TAG, "stopOnSchedule2222");
        Intent startAlarm = new Intent(activity, AlarmReceiver.class);
        // Same as cancelStopAlarm, for the start request code.
        PendingIntent startSender = PendingIntent.getBroadcast(activity, 124935715, startAlarm, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager start = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        start.cancel(startSender);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.w_pref_planning);
        // Captured before initPlanningPreferences so that later alarm calls have a Context.
        activity = getActivity();
        initPlanningPreferences();
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = false;
        if (newValue instanceof Boolean) {
            enabled = Boolean.TRUE.equals(newValue);
        }
        switch (preference.getKey()) {
            case "pref_schedule_download":
                settings.setScheduleDownload(enabled);
                // The flag is saved first. Turning it on arms start and stop from the stored
                // times; turning it off cancels both alarms.
                if (enabled) {
                    LogUtils.logDebug(TAG, "start Schedule");
                    scheduleStartFromSettings();
                    scheduleStopFromSettings();
                } else {
                    LogUtils.logDebug(TAG, "stop Schedule");
                    cancelStartAlarm();
                    cancelStopAlarm();
                }
                return true;
            case "pref_schedule_on_mobile":
                settings.setScheduleOnMobile(enabled);
                return true;
            case "pref_schedule_on_wifi":
                settings.setScheduleOnWifi(enabled);
                return true;
            case "pref_schedule_close_program":
                settings.setScheduleCloseProgram(enabled);
                return true;
            case "pref_schedule_turn_off_schedule":
                settings.setScheduleTurnOffSchedule(enabled);
                return true;
        }
        return false;
    }



    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only the two time entries register this click listener; any other key returns false.
        switch (preference.getKey()) {
            case "pref_schedule_on":
                pickOnTime();
                return true;
            case "pref_schedule_off":
                pickOffTime();
                return true;
        }
        return false;
    }
}
