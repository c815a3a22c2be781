/*
 * Handles two system broadcasts for the downloader. After injecting settings and storing the
 * context, a boot-completed broadcast starts DownloadService with the start-service action when
 * auto start is enabled. A connectivity change checks the mobile and Wi-Fi links and, when a
 * usable link exists under the only-Wi-Fi rule, asks the service to resume failed tasks. A null
 * intent, a missing action or any other action does nothing.
 */
package com.alrorio.hdownload.bussiness.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.download.core.browser.preference.AppPreferences;
import app.download.util.LogUtils;

import com.alrorio.hdownload.bussiness.DownloadService;
import com.alrorio.hdownload.lightning.app.BrowserApp;

public class MyBroadcastReceiver extends BroadcastReceiver {

    private static String TAG = MyBroadcastReceiver.class.getSimpleName();

    /**
     * Kept for the startService helper, which reads it; assigned in onReceive before any use.
     */
    private Context context;

    public AppPreferences settings;

    private void startService(String action) {
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        BrowserApp.getAppComponent().inject(this);
        this.context = context;

        if (intent != null && intent.getAction() != null && "android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            // 当开机启动完成的时候，会发送这个消息过来。

            if (settings.isAutoStartService()) {
                //启动服务
                Intent serviceLauncher = new Intent(context, DownloadService.class);
                serviceLauncher.setAction("com.alrorio.hdownload.utils.constant.start.service");
                context.startService(serviceLauncher);
            }
        } else if (intent != null && intent.getAction() != null && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            //isMobileNetworkConnected
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // isWifiConnected
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Connecting counts as connected here, so a link still coming up already qualifies.
            boolean isMobileNetworkConnected = (mobNetInfo != null && mobNetInfo.isConnectedOrConnecting());
            // In the test below, mobile counts as usable only when only-Wi-Fi is off; for example,
            // Wi-Fi down, mobile up and only-Wi-Fi on takes the log-only branch, while Wi-Fi up
            // resumes tasks regardless of mobile.
            boolean isWifiConnected = (wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting());
            //不开启挂起或不存在网络状态 返回
            if (!isWifiConnected && (!isMobileNetworkConnected || settings.isOnlyWifi()))
                LogUtils.logDebug(TAG, "disconnect" + isMobileNetworkConnected);
            else {
                //存在可用网络
                //关联下载挂起的task
                startService("com.alrorio.hdownload.utils.constant.resume.task.fail");

                LogUtils.logDebug(TAG, "connect");
            }
        }
    }
}
