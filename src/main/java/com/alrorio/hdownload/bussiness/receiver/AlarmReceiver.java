/*
 * Reacts to scheduled alarm broadcasts by switching radios and driving DownloadService. onReceive
 * first injects settings and stores the context, which the private helpers read. It then reads the
 * "data_time_schedule" extra. On "start_planning" it may enable Wi-Fi and mobile data according to
 * the schedule settings, then sends the start-planning action. On "stop_planning" it may disable
 * them, stops the schedule in settings, and may send the stop-service action.
 */
package com.alrorio.hdownload.bussiness.receiver;

import android.support.v4.content.WakefulBroadcastReceiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import app.download.core.browser.preference.AppPreferences;
import app.download.util.LogUtils;

import com.alrorio.hdownload.bussiness.DownloadService;
import com.alrorio.hdownload.lightning.app.BrowserApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = AlarmReceiver.class.getSimpleName();

    /**
     * Set at the top of each onReceive; startService, setMobileData and setWifi all read it, so
     * they must not run before that assignment.
     */
    private Context context;

    public AppPreferences settings;

    /**
     * Builds an explicit DownloadService intent that carries only the action string, with no
     * extras.
     */
    private void startService(String action) {
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    private void setMobileData(boolean enabled) {

        try {
            //set mobile
            ConnectivityManager dataManager;
            dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reads the private mService field of the ConnectivityManager implementation class and
            // calls its setMobileDataEnabled by reflection; if the field or method is absent or
            // the call is refused, the exception is caught below and printed, so the caller gets
            // no signal that nothing changed.
            Field field = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
            field.setAccessible(true);
            Object obj = field.get(dataManager);
            Method method = Class.forName(obj.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
            method.setAccessible(true);
            method.invoke(obj, enabled);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setWifi(boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(enabled);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BrowserApp.getAppComponent().inject(this);
        this.context = context;
        LogUtils.logDebug(TAG, "AlarmReceiver AlarmReceiver AlarmReceiver");

        // Shown on every delivery, before the null check, so even an empty or unrecognized alarm
        // produces it.
        Toast.makeText(context, "Alarm received!", Toast.LENGTH_LONG).show();

        if (intent == null) {
            return;
        }
        // A missing extra or any other value matches neither branch, and nothing more happens.
        String dataAction = intent.getStringExtra("data_time_schedule");
        if (dataAction != null && dataAction.equals("start_planning")) {
            LogUtils.logDebug(TAG, "SCHEDULE_DATA_START");
            if (settings.isScheduleOnWifi()) {
                setWifi(true);
            }
            if(settings.isScheduleOnMobile()) {
                // Mobile data is turned on only when the schedule allows mobile and the only-Wi-Fi
                // preference is off; the stop branch below disables it without consulting
                // only-Wi-Fi.
                if(!settings.isOnlyWifi()) {
                    setMobileData(true);
                }
            }
            startService("com.alrorio.hdownload.utils.constant.start.planning");
        } else if (dataAction != null && dataAction.equals("stop_planning")) {
            LogUtils.logDebug(TAG, "SCHEDULE_DATA_STOP");

            if (settings.isScheduleOnWifi()) {
                setWifi(false);
            }

            if (settings.isScheduleOnMobile()) {
                setMobileData(false);
            }

            settings.stopSchedule();

            if (settings.isScheduleCloseProgram()) {
                startService("com.alrorio.hdownload.utils.constant.stop.service");
            }
        }
    }
}
