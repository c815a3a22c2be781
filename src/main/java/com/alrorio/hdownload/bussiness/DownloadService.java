/*
 * Runs download work inside a foreground Android service: callers send intents whose action string
 * picks a step, and onStartCommand turns each action into calls on the TaskScheduler built in
 * onCreate. The start-service action builds the PendingIntents and the foreground notification,
 * and updateNotification reuses those PendingIntent fields later. updateNotification reads
 * finished and unfinished counts from the TaskDatabase taken from BrowserApp and reposts the
 * notification under the foreground id. It runs on start, on add, on a delete broadcast or delete
 * intent, and on an update whose state is 7. The notification buttons send pause, restart and stop
 * actions back to this same service.
 */
package com.alrorio.hdownload.bussiness;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import app.database.TaskDatabase;
import app.download.util.LogUtils;
import app.download.util.StoragePathUtils;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.bussiness.task.TaskScheduler;
import com.alrorio.hdownload.gui.activity.MainActivity;
import com.alrorio.hdownload.lightning.app.BrowserApp;

public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getSimpleName();

    private NotificationCompat.Builder notificationBuilder;
    private Notification notification;
    private TaskScheduler taskManager;
    private TaskDatabase downloads;
    private Intent stopIntent;
    private Intent mainIntent;
    private Intent pauseIntent;
    private Intent restartIntent;
    /**
     * These four are null until the start-service action sets them, and each notification built by
     * updateNotification reads them.
     */
    private PendingIntent stopPendingIntent;
    private PendingIntent mainPendingIntent;
    private PendingIntent pausePendingIntent;
    private PendingIntent restartPendingIntent;
    /**
     * The lists send update.service.delete as a broadcast after a delete; this refreshes the counts.
     */
    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNotification();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // One scheduler per service instance; each action handler checks isRunning on it before
        // loading or restoring tasks.
        taskManager = new TaskScheduler(this);
        // downloads is assigned only when the application object is a BrowserApp; otherwise it
        // stays null and updateNotification still reads it.
        if (getApplicationContext() instanceof BrowserApp) {
            downloads = ((BrowserApp) getApplicationContext()).getHistoryDatabase();
        }
        // Registered here and unregistered in onDestroy, so each service lifetime holds exactly
        // one registration.
        registerReceiver(deleteReceiver, new IntentFilter("com.alrorio.hdownload.utils.constant.update.service.delete"));
    }

    @TargetApi(Build.VERSION_CODES.O)
    private synchronized String createNotificationChannel() {
        String channelId = "snap map channel";
        String channelName = "snap map fake location ";
        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel notificationChannel =
                new NotificationChannel(channelId, channelName, importance);

        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.BLUE);


        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            stopSelf();
        }
        return channelId;
    }

    private void updateNotification() {

        // State 7 is counted as finished; unfinished tasks come from their own query, so the two
        // counts are read separately.
        int queueUnFinishTask = downloads.getUnfinishedTasks().size();
        int queueFinishTask = downloads.getTasksByState(7).size();

        String finishedLabel = getString(R.string.main_tab_finish) + ": ";
        String queueLabel = getString(R.string.main_tab_queue) + ": ";
        String separator = " | ";
        // With 3 finished and 2 unfinished the text is "<finish label>: 3 | <queue label>: 2";
        // with 0 finished it is only "<queue label>: 2"; with both 0 it stays empty.
        String notificationText = "";
        if (queueFinishTask > 0) {
            notificationText = finishedLabel + queueFinishTask;
        }
        if (queueUnFinishTask > 0) {
            // The separator only goes between both counts
            if (queueFinishTask > 0) {
                notificationText += separator;
            }
            notificationText += queueLabel + queueUnFinishTask;
        }

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // The builder is made fresh on each call, with the same content intent and three actions
        // as the one built in onStartCommand.
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText(notificationText);
        notificationBuilder.setSmallIcon(R.drawable.arrow_down_bold_circle_outline);
        notificationBuilder.setContentIntent(mainPendingIntent);
        notificationBuilder.addAction(R.drawable.play_circle_outline, getString(R.string.notification_service_start), restartPendingIntent);
        notificationBuilder.addAction(R.drawable.pause_circle_outline, getString(R.string.notification_service_stop), pausePendingIntent);
        notificationBuilder.addAction(R.drawable.power, getString(R.string.notification_service_exit), stopPendingIntent);
        notification = notificationBuilder.build();
        // The same id as startForeground, so this replaces the foreground notification instead of
        // posting a second one.
        notificationManager.notify(186571239, notification);
    }

    @Override
    public void onDestroy() {
        // Balances the registerReceiver in onCreate.
        unregisterReceiver(deleteReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each action is tested in its own if, not an else chain, and the null check covers the
        // null intent a START_STICKY restart can deliver.
        if (intent != null && intent.getAction().equalsIgnoreCase("com.alrorio.hdownload.utils.constant.start.service")) {
            LogUtils.logDebug(TAG, "Start Service");
            // The scheduler is started lazily, so the first action that needs it loads the stored
            // tasks.
            if (!taskManager.isRunning()) {
                taskManager.startLoadingTasks();
                LogUtils.logDebug(TAG, "Start manage");
            }
            mainIntent = new Intent(this, MainActivity.class);
            // The three button intents all target this service with different actions, so a tap
            // comes back through onStartCommand.
            stopIntent = new Intent(this, DownloadService.class);
            pauseIntent = new Intent(this, DownloadService.class);
            restartIntent = new Intent(this, DownloadService.class);

            stopIntent.setAction("com.alrorio.hdownload.utils.constant.stop.service");
            restartIntent.setAction("notification_restart_all_task_pause");
            pauseIntent.setAction("notification_pause_all_task_downloading");
            // Distinct request codes 1 to 4 keep the PendingIntents apart; FLAG_UPDATE_CURRENT
            // refreshes an existing one instead of failing.
            pausePendingIntent = PendingIntent.getService(this, 1, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            restartPendingIntent = PendingIntent.getService(this, 2, restartIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            stopPendingIntent = PendingIntent.getService(this, 3, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mainPendingIntent = PendingIntent.getActivity(this, 4, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Below API 26 the id stays empty, because channels do not exist there.
            String CHANNEL_ID = "";
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                CHANNEL_ID = createNotificationChannel();

            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            notificationBuilder.setContentTitle(getString(R.string.app_name));
            notificationBuilder.setContentText(getString(R.string.notification_service_content));
            notificationBuilder.setSmallIcon(R.drawable.arrow_down_bold_circle_outline);
            notificationBuilder.setContentIntent(mainPendingIntent);
            notificationBuilder.addAction(R.drawable.play_circle_outline, getString(R.string.notification_service_start), restartPendingIntent);
            notificationBuilder.addAction(R.drawable.pause_circle_outline, getString(R.string.notification_service_stop), pausePendingIntent);
            notificationBuilder.addAction(R.drawable.power, getString(R.string.notification_service_exit), stopPendingIntent);
            notification = notificationBuilder.build();

            // Makes the service foreground with the generic text; the next call replaces that text
            // with the task counts.
            startForeground(186571239, notification);

            //Init Notification
            updateNotification();
        }
        if (intent != null && intent.getAction().equalsIgnoreCase("com.alrorio.hdownload.utils.constant.add")) {
            // The id defaults to 0, and only ids above 0 start a task; otherwise this only ensures
            // the scheduler runs and refreshes the counts.
            int taskId = intent.getIntExtra("id", 0);
            LogUtils.logDebug(TAG, "ACTION_ADD" + taskId);
            if (!taskManager.isRunning()) {
                taskManager.startLoadingTasks();
                LogUtils.logDebug(TAG, "Start manage");
            }
            if (taskId > 0)
                taskManager.startTask(taskId);
            updateNotification();
        }
        // Like add, but the task is queued and the notification is not refreshed.
        if (intent != null && intent.getAction().equalsIgnoreCase("com.alrorio.hdownload.utils.constant.queue")) {
            int taskId = intent.getIntExtra("id", 0);
            LogUtils.logDebug(TAG, "ACTION_QUEUE" + taskId);
            if (!taskManager.isRunning()) {
                taskManager.startLoadingTasks();
                LogUtils.logDebug(TAG, "Start manage");
            }
            if (taskId > 0)
                taskManager.queueTask(taskId);
        }
        if (intent != null && intent.getAction().equalsIgnoreCase("com.alrorio.hdownload.utils.constant.start.planning")) {
            LogUtils.logDebug(TAG, "Start planning");
            // On Lollipop or above no restore happens here; MainActivity is opened with the
            // SD-card permission action instead, and NEW_TASK is needed to start an activity from
            // a service.
            if(StoragePathUtils.isLollipopOrAbove()){
                Intent intentCheckSDCardPermission = new Intent(this, MainActivity.class);
                intentCheckSDCardPermission.setAction("com.alrorio.hdownload.utils.constant.check.sdcard.permission");
                intentCheckSDCardPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentCheckSDCardPermission);
            } else {
                // The else-if condition is the negation of the if, so one of the two restore calls
                // always runs.
                if (!taskManager.isRunning()) {
                    taskManager.startRestoringTasks();
                } else if (taskManager.isRunning()) {
                    taskManager.restoreTasks();
                }
            }
        }
        // Same restore as planning, but without the SD-card permission step.
        if (intent != null && intent.getAction().equalsIgnoreCase("com.alrorio.hdownload.utils.constant.resume.planning")) {
            LogUtils.logDebug(TAG, "resume planning");
            if (!taskManager.isRunning()) {
                taskManager.startRestoringTasks();
            } else {
                taskManager.restoreTasks();
            }
        }
        if (intent != null && intent.getAction().equalsIgnoreCase("com.alrorio.hdownload.utils.constant.update.service.delete")) {
            updateNotification();
        }
        if (intent != null && intent.getAction().equalsIgnoreCase("com.alrorio.hdownload.utils.constant.update.service")) {
            // Only state 7, the finished state counted by updateNotification, changes the counts;
            // other states are ignored.
            int state = intent.getIntExtra("state", 0);
            LogUtils.logDebug(TAG, "COMPLETED update");
            if (state == 7)
                updateNotification();
        }
        // Pauses running tasks, removes the notification, stops the service and then ends the
        // whole process with System.exit.
        if (intent != null && intent.getAction().equalsIgnoreCase("com.alrorio.hdownload.utils.constant.stop.service")) {
            LogUtils.logDebug(TAG, "Stop app");
            if (taskManager.isRunning()) {
                taskManager.pauseAllTasks();
            }
            stopForeground(true);
            stopSelf();
            System.exit(0);
        }
        // Restart and resume-fail behave alike: restore from storage when the scheduler is idle,
        // otherwise resume every task.
        if (intent != null && intent.getAction().equalsIgnoreCase("notification_restart_all_task_pause")) {
            LogUtils.logDebug(TAG, "resume  task download ");
            if (!taskManager.isRunning()) {
                taskManager.startRestoringTasks();
            } else {
                taskManager.resumeAllTasks();
            }
        }
        if (intent != null && intent.getAction().equalsIgnoreCase("com.alrorio.hdownload.utils.constant.resume.task.fail")) {
            LogUtils.logDebug(TAG, "resume  task fail download ");
            if (!taskManager.isRunning()) {
                taskManager.startRestoringTasks();
            } else {
                taskManager.resumeAllTasks();
            }
        }
        if (intent != null && intent.getAction().equalsIgnoreCase("notification_pause_all_task_downloading")) {
            LogUtils.logDebug(TAG, "pause all task");
            if (taskManager.isRunning()) {
                taskManager.pauseAllTasks();
            }
        }
        if (intent != null && intent.getAction().equalsIgnoreCase("com.alrorio.hdownload.utils.constant.update.interface")) {
            LogUtils.logDebug(TAG, "receive message from interface");
            int id = intent.getIntExtra("id", 0);
            // Type 2 pauses and type 3 resumes task id; any other type is ignored. Only resume
            // starts the scheduler first.
            int type = intent.getIntExtra("type", 0);
            if(type == 2) {
                LogUtils.logDebug(TAG, "receive message pause from interface");
                    taskManager.pauseTask(id);
            }else if(type==3){
                if (!taskManager.isRunning()) {
                    taskManager.startLoadingTasks();
                    LogUtils.logDebug(TAG, "Start manage resume");
                }
                LogUtils.logDebug(TAG, "receive message resume from interface");
                taskManager.resumeTask(id);
            }

        }
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent.
        return START_STICKY;
    }

}
