/*
 * Runs downloads from a single scheduler thread. Callers move DownloadTask objects between
 * in-memory lists and a polled queue, saving a numeric state to the task database at each move.
 * The run loop hands queued tasks to AsyncTask's thread pool while the active count stays below a
 * limit taken from preferences. Four synchronized lists hold tasks that are running, paused, added
 * but not queued, and waiting for a network. One listener is given to every task built here; its
 * reports are broadcast as intents and mirrored in a per-download notification. One of the two
 * start methods must be called first, since they load the database and call Thread.start.
 */
package com.alrorio.hdownload.bussiness.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.bussiness.DownloadService;
import com.alrorio.hdownload.bussiness.TaskStateListener;
import com.alrorio.hdownload.gui.activity.MainActivity;
import com.alrorio.hdownload.lightning.app.BrowserApp;

import app.database.TaskDatabase;
import app.download.model.DownloadInfo;
import app.download.core.browser.preference.AppPreferences;
import app.download.util.LogUtils;
import app.download.util.StorageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskScheduler extends Thread {

    private static final String TAG = TaskScheduler.class.getSimpleName();

    /**
     * Filled by TaskSchedulerMembersInjector during the constructor. Every use checks it for null,
     * falling back to one concurrent task and no vibration.
     */
    AppPreferences settings;

    private Context context;
    /**
     * Tasks handed to the executor by run. An entry leaves on completion, failure, network wait or
     * pause.
     */
    private List<DownloadTask> activeTasks;
    /**
     * Paused tasks, held as fresh DownloadTask objects that have not been executed, until a resume
     * offers them to the queue.
     */
    private List<DownloadTask> pausedTasks;
    /**
     * Tasks added in state 1 but not yet queued; resumeTask or resumeAllTasks moves them on.
     */
    private List<DownloadTask> pendingTasks;
    /**
     * Tasks that reported waiting for a network. Only resumeAllTasks puts them back in the queue.
     */
    private List<DownloadTask> waitingTasks;

    private TaskQueue queue;
    /**
     * Upper bound on activeTasks, refreshed from preferences at the start of each takeNext call.
     */
    private int maxConcurrent = 1;
    /**
     * Set by the start methods and not cleared anywhere in this class, so run keeps looping for
     * the life of the thread.
     */
    private boolean running;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Overwritten by every showNotification call.
     */
    private PendingIntent pendingIntent;

    /**
     * Stays null until a start method fetches it from BrowserApp. saveTask tolerates null, but the
     * load and lookup methods call it directly.
     */
    private TaskDatabase database;

    public TaskScheduler(Context context) {

        // Fills settings through the app's Dagger component before anything reads it.
        BrowserApp.getAppComponent().inject(this);

        this.context = context;

        queue = new TaskQueue();
        // The worker thread, the main thread and the tasks' callbacks all change these lists.
        activeTasks = Collections.synchronizedList(new ArrayList<DownloadTask>());
        pausedTasks = Collections.synchronizedList(new ArrayList<DownloadTask>());
        pendingTasks = Collections.synchronizedList(new ArrayList<DownloadTask>());
        waitingTasks = Collections.synchronizedList(new ArrayList<DownloadTask>());

        notificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder is reused for every notification, so each call must set every field it
        // relies on.
        notificationBuilder = new NotificationCompat.Builder(this.context);
    }

    /**
     * Writes the info's current fields back to the database, and does nothing before a start
     * method has set it.
     */
    private void saveTask(DownloadInfo downloadInfo) {
        if (database != null) {
            database.updateTask(downloadInfo);
        }
    }

    /**
     * Rebuilds tasks left from an earlier run. Rows in states 3, 2 and 4 are queued to start
     * again, rows in state 5 go back to the paused list, and rows in state 1 go to the pending
     * list, so only the first three groups run without a resume. States are not rewritten here;
     * run sets 3 when it takes a task.
     */
    private void checkUnCompleteTasks() {

        LogUtils.logDebug(TAG, "checkUnCompleteTasks ");

        List<DownloadInfo> activeDownloads = database.getTasksByState(3);
        for (int i = 0; i < activeDownloads.size(); i++) {
            DownloadTask downloadTask = new DownloadTask(context, activeDownloads.get(i), database, listener);
            queue.offer(downloadTask);
        }

        List<DownloadInfo> waitingDownloads = database.getTasksByState(2);
        for (int i = 0; i < waitingDownloads.size(); i++) {
            DownloadTask downloadTask = new DownloadTask(context, waitingDownloads.get(i), database, listener);
            queue.offer(downloadTask);
        }

        List<DownloadInfo> waitConnectDownloads = database.getTasksByState(4);
        for (int i = 0; i < waitConnectDownloads.size(); i++) {
            DownloadTask downloadTask = new DownloadTask(context, waitConnectDownloads.get(i), database, listener);
            queue.offer(downloadTask);
        }

        List<DownloadInfo> pausedDownloads = database.getTasksByState(5);
        for (int i = 0; i < pausedDownloads.size(); i++) {
            DownloadTask downloadTask = new DownloadTask(context, pausedDownloads.get(i), database, listener);
            pausedTasks.add(downloadTask);
        }

        List<DownloadInfo> addedDownloads = database.getTasksByState(1);
        for (int i = 0; i < addedDownloads.size(); i++) {
            DownloadTask downloadTask = new DownloadTask(context, addedDownloads.get(i), database, listener);
            pendingTasks.add(downloadTask);
        }

    }

    /**
     * Unlike checkUnCompleteTasks, this requeues every stored row in states 3, 2, 1, 4, 6 and 5,
     * paused and failed ones included, so all of them start as slots free up. Queue order follows
     * the order of these queries.
     */
    public void restoreTasks() {

        LogUtils.logDebug(TAG, "checkUnCompleteTasks ");

        List<DownloadInfo> activeDownloads = database.getTasksByState(3);
        for (int i = 0; i < activeDownloads.size(); i++) {
            DownloadTask downloadTask = new DownloadTask(context, activeDownloads.get(i), database, listener);
            queue.offer(downloadTask);
        }

        List<DownloadInfo> waitingDownloads = database.getTasksByState(2);
        for (int i = 0; i < waitingDownloads.size(); i++) {
            DownloadTask downloadTask = new DownloadTask(context, waitingDownloads.get(i), database, listener);
            queue.offer(downloadTask);
        }

        List<DownloadInfo> addedDownloads = database.getTasksByState(1);
        for (int i = 0; i < addedDownloads.size(); i++) {
            DownloadTask downloadTask = new DownloadTask(context, addedDownloads.get(i), database, listener);
            queue.offer(downloadTask);
        }

        List<DownloadInfo> waitConnectDownloads = database.getTasksByState(4);
        for (int i = 0; i < waitConnectDownloads.size(); i++) {
            DownloadTask downloadTask = new DownloadTask(context, waitConnectDownloads.get(i), database, listener);
            queue.offer(downloadTask);
        }

        List<DownloadInfo> errorDownloads = database.getTasksByState(6);
        for (int i = 0; i < errorDownloads.size(); i++) {
            DownloadTask downloadTask = new DownloadTask(context, errorDownloads.get(i), database, listener);
            queue.offer(downloadTask);
        }

        List<DownloadInfo> pausedDownloads = database.getTasksByState(5);
        for (int i = 0; i < pausedDownloads.size(); i++) {
            DownloadTask downloadTask = new DownloadTask(context, pausedDownloads.get(i), database, listener);
            queue.offer(downloadTask);
        }

    }

    /**
     * Looks for the id only among state-0 rows. On a match it marks the row 2, saves it and queues
     * a new task; with no match it does nothing.
     */
    public void startTask(int id) {
        List<DownloadInfo> newDownloads = database.getTasksByState(0);
        for (int i = 0; i < newDownloads.size(); i++) {
            if (newDownloads.get(i).getRecordId() == id) {
                newDownloads.get(i).setState(2);
                saveTask(newDownloads.get(i));
                DownloadTask downloadTask = new DownloadTask(context, newDownloads.get(i), database, listener);
                queue.offer(downloadTask);
            }
        }
    }

    /**
     * Same lookup as startTask, but the row is marked 1 and parked in pendingTasks instead of the
     * queue, so it waits for a resume.
     */
    public void queueTask(int id) {
        List<DownloadInfo> newDownloads = database.getTasksByState(0);
        for (int i = 0; i < newDownloads.size(); i++) {
            if (newDownloads.get(i).getRecordId() == id) {
                newDownloads.get(i).setState(1);
                saveTask(newDownloads.get(i));
                DownloadTask downloadTask = new DownloadTask(context, newDownloads.get(i), database, listener);
                pendingTasks.add(downloadTask);
            }
        }
    }

    /**
     * Searches the paused list, then the pending list, then the database, stopping at the first
     * match; each path marks the task 2, saves it and queues it. Example: an id found in neither
     * list is queued from its database row unless that row is in state 3, the state run gives a
     * task it has taken.
     */
    public void resumeTask(int id) {

        boolean mPaused = false;
        for (int i = 0; i < pausedTasks.size(); i++) {

            if (pausedTasks.get(i).getDownloadInfo().getRecordId() == id) {
                DownloadInfo downloadInfo = pausedTasks.get(i).getDownloadInfo();
                downloadInfo.setState(2);
                saveTask(downloadInfo);
                queue.offer(pausedTasks.get(i));
                // Removing after the offer and breaking at once keeps the shifted index from
                // skipping an element.
                pausedTasks.remove(i);
                mPaused = true;
                LogUtils.logDebug(TAG, "resumeTask mPaused" + id);
                break;
            }
        }

        if (!mPaused) {
            boolean mAdded = false;
            for (int i = 0; i < pendingTasks.size(); i++) {

                if (pendingTasks.get(i).getDownloadInfo().getRecordId() == id) {
                    DownloadInfo downloadInfo = pendingTasks.get(i).getDownloadInfo();
                    downloadInfo.setState(2);
                    saveTask(downloadInfo);
                    queue.offer(pendingTasks.get(i));
                    pendingTasks.remove(i);
                    mAdded = true;
                    LogUtils.logDebug(TAG, "resumeTask mAdded" + id);
                    break;
                }
            }
            if (!mAdded) {
                // The id must exist in the database here, since the result is used without a
                // check.
                DownloadInfo downloadInfo = database.getTask(id);
                if (downloadInfo.getState() != 3) {
                    downloadInfo.setState(2);
                    saveTask(downloadInfo);
                    DownloadTask downloadTask = new DownloadTask(context, downloadInfo, database, listener);
                    queue.offer(downloadTask);
                }
            }
        }
    }

    /**
     * Queues every paused, pending and network-waiting task, marking each 2, then empties each
     * list so no task stays both listed and queued.
     */
    public void resumeAllTasks() {

        LogUtils.logDebug(TAG, "mTaskQueue " + queue.size());
        for (int i = 0; i < pausedTasks.size(); i++) {
            DownloadInfo downloadInfo = pausedTasks.get(i).getDownloadInfo();
            downloadInfo.setState(2);
            saveTask(downloadInfo);
            queue.offer(pausedTasks.get(i));
            LogUtils.logDebug(TAG, "resumeAllTask mPaused" + downloadInfo.getRecordId());
        }
        pausedTasks.clear();

        for (int i = 0; i < pendingTasks.size(); i++) {
            DownloadInfo downloadInfo = pendingTasks.get(i).getDownloadInfo();
            downloadInfo.setState(2);
            saveTask(downloadInfo);
            queue.offer(pendingTasks.get(i));
            LogUtils.logDebug(TAG, "resumeAllTask mAdded" + downloadInfo.getRecordId());
        }
        pendingTasks.clear();

        for (int i = 0; i < waitingTasks.size(); i++) {
            DownloadInfo downloadInfo = waitingTasks.get(i).getDownloadInfo();
            downloadInfo.setState(2);
            saveTask(downloadInfo);
            queue.offer(waitingTasks.get(i));
            LogUtils.logDebug(TAG, "resumeAllTask mWaitConnect" + downloadInfo.getRecordId());
        }
        waitingTasks.clear();

    }

    /**
     * After onCancelled is called, the old task is dropped and a new one wrapping the same
     * DownloadInfo is kept, because an AsyncTask instance can execute only once. No state is
     * written here, and only the first task with the id is handled.
     */
    public void pauseTask(int id) {

        for (int i = 0; i < activeTasks.size(); i++) {
            DownloadTask downTask = activeTasks.get(i);
            if (downTask.getDownloadInfo().getRecordId() == id) {

                LogUtils.logDebug(TAG, "pauseTask" + id);

                downTask.onCancelled();
                activeTasks.remove(i);
                DownloadTask task =
                        new DownloadTask(context, downTask.getDownloadInfo(), database, listener);
                pausedTasks.add(task);
                break;
            }
        }
    }

    /**
     * Same swap as pauseTask for every active task, with the list cleared once at the end instead
     * of removing inside the loop.
     */
    public void pauseAllTasks() {

        for (int i = 0; i < activeTasks.size(); i++) {
            DownloadTask downTask = activeTasks.get(i);
            downTask.onCancelled();
            DownloadTask task =
                    new DownloadTask(context, downTask.getDownloadInfo(), database, listener);
            pausedTasks.add(task);
        }
        activeTasks.clear();
    }

    /**
     * The database must be set before checkUnCompleteTasks reads it, and that happens only when
     * the application context is a BrowserApp. Thread.start may be called only once, so at most
     * one of the two start methods can be used per scheduler.
     */
    public void startLoadingTasks() {

        running = true;

        if (getContext().getApplicationContext() instanceof BrowserApp) {
            database = ((BrowserApp) getContext().getApplicationContext()).getHistoryDatabase();
        }

        checkUnCompleteTasks();

        start();
    }

    /**
     * Same sequence as startLoadingTasks, but loads with restoreTasks, which queues every stored
     * state.
     */
    public void startRestoringTasks() {

        running = true;

        if (getContext().getApplicationContext() instanceof BrowserApp) {
            database = ((BrowserApp) getContext().getApplicationContext()).getHistoryDatabase();
        }

        restoreTasks();

        start();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Takes each ready task, blocking in takeNext, then marks it 3 and saves it. Adding it to
     * activeTasks before executing means the next takeNext already counts it against the limit.
     * The shared thread-pool executor lets several downloads proceed in parallel up to
     * maxConcurrent.
     */
    @Override
    public void run() {
        super.run();
        while (running) {
            DownloadTask task = queue.takeNext();
            task.getDownloadInfo().setState(3);
            saveTask(task.getDownloadInfo());
            activeTasks.add(task);

            LogUtils.logDebug(TAG, "thread state: " + task.getStatus());

            // A task already RUNNING is skipped, since executing an AsyncTask twice throws.
            if (!task.getStatus().equals(AsyncTask.Status.RUNNING)) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Given to every DownloadTask built here. Each callback broadcasts an intent with the same
     * action, a "state" extra and the record id, then updates that download's notification.
     */
    private TaskStateListener listener = new TaskStateListener() {

        @Override
        public void onTaskWaitingNetwork(DownloadInfo info) {

            Intent intent = new Intent("com.alrorio.hdownload.utils.constant.update.service");
            intent.putExtra("state", 4);
            intent.putExtra("id", info.getRecordId());
            context.sendBroadcast(intent);

            for (int i = 0; i < activeTasks.size(); i++) {
                DownloadTask task = activeTasks.get(i);
                if (task.getDownloadInfo().getRecordId() == info.getRecordId()) {
                    activeTasks.remove(i);
                    DownloadTask newTask =
                            new DownloadTask(context, task.getDownloadInfo(), database, this);
                    waitingTasks.add(newTask);
                    LogUtils.logDebug(TAG,
                            " onDownloadWaitConnect remove  taskId" + info.getRecordId());
                    break;
                }
            }
            showNotification(3, info);
        }

        @Override
        public void onTaskProgress(DownloadInfo info) {
            LogUtils.logDebug(TAG, "update ....." + info.getName());
            Intent intent = new Intent("com.alrorio.hdownload.utils.constant.update.service");
            intent.putExtra("state", 3);
            intent.putExtra("id", info.getRecordId());
            intent.putExtra("current_size", info.getCurrentSize());
            intent.putExtra("time_rest", info.getTimeRest());
            intent.putExtra("percent", info.getPercent());
            intent.putExtra("total_time_spended", info.getTotalTimeSpent());
            intent.putExtra("speed", info.getSpeed());
            context.sendBroadcast(intent);
            showNotification(1, info);
        }

        @Override
        public void onTaskCompleted(DownloadInfo info) {
            Intent intent = new Intent("com.alrorio.hdownload.utils.constant.update.service");
            intent.putExtra("state", 7);
            intent.putExtra("id", info.getRecordId());
            context.sendBroadcast(intent);

            for (int i = 0; i < activeTasks.size(); i++) {
                if (activeTasks.get(i).getDownloadInfo().getRecordId() == info.getRecordId()) {
                    activeTasks.remove(i);
                    break;
                }
            }

            if (settings != null && settings.isVibrate()) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // A short 50 ms pulse here, against 500 ms on an error.
                v.vibrate(50);
            }

            Intent toServiceIntent = new Intent(context, DownloadService.class);
            toServiceIntent.setAction("com.alrorio.hdownload.utils.constant.update.service");
            toServiceIntent.putExtra("state", 7);

            showNotification(5, info);
            context.startService(toServiceIntent);
        }

        @Override
        public void onTaskFailed(DownloadInfo info) {

            Intent intent = new Intent("com.alrorio.hdownload.utils.constant.update.service");
            intent.putExtra("state", 6);
            intent.putExtra("id", info.getRecordId());
            context.sendBroadcast(intent);

            for (int i = 0; i < activeTasks.size(); i++) {
                if (activeTasks.get(i).getDownloadInfo().getRecordId() == info.getRecordId()) {
                    activeTasks.remove(i);
                    break;
                }
            }

            if (settings != null && settings.isVibrate()) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(500);
            }

            showNotification(4, info);
        }

        @Override
        public void onTaskPaused(DownloadInfo info) {
            Intent intent = new Intent("com.alrorio.hdownload.utils.constant.update.service");
            intent.putExtra("state", 5);
            intent.putExtra("id", info.getRecordId());
            context.sendBroadcast(intent);

            showNotification(2, info);
        }

    };

    /**
     * Posts one notification per download, keyed by record id so later calls replace it, with a
     * tap that opens MainActivity carrying the id. The mode picks the text and the bar: 0 gives
     * stats with no bar, 1 stats with a bar, 2 paused, 3 the wait-connect message, 4 error and 5
     * complete at 100. Example: 25,000,000 of 100,000,000 bytes gives 25 in the text and on the
     * bar.
     */
    public void showNotification(int mode, DownloadInfo info) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("id", info.getRecordId());

        // The record id as request code gives each download its own PendingIntent and "id" extra.
        pendingIntent = PendingIntent.getActivity(context, info.getRecordId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String process = "";
        int progress = 0;
        switch (mode) {
            case 0:
            default:
                // The 100L factor keeps the percentage in long arithmetic. The bar stays at 0
                // because this branch does not set progress.
                process = info.getCurrentSize() * 100L / info.getTotalSize() + "%  |  "
                        + StorageUtils.formatSize(info.getCurrentSize()) + '/'
                        + StorageUtils.formatSize(info.getTotalSize()) + "  |  " + StorageUtils.formatSpeed(info.getSpeed())
                        + "  |  " + StorageUtils.formatDuration(info.getTimeRest());
                break;

            case 1:
                process = info.getCurrentSize() * 100L / info.getTotalSize() + "%  |  "
                        + StorageUtils.formatSize(info.getCurrentSize()) + '/'
                        + StorageUtils.formatSize(info.getTotalSize()) + "  |  " + StorageUtils.formatSpeed(info.getSpeed())
                        + "  |  " + StorageUtils.formatDuration(info.getTimeRest());

                progress = (int) (info.getCurrentSize() * 100L / info.getTotalSize());
                break;

            // Paused shows only a message, and the bar stays empty because progress remains 0.
            case 2:
                process = context.getResources().getString(R.string.msg_paused);
                break;

            case 3:
                process = context.getResources().getString(R.string.adapter_queue_message_wait_connect);
                progress = (int) (info.getCurrentSize() * 100L / info.getTotalSize());
                break;

            case 4:
                process = context.getResources().getString(R.string.title_error);
                progress = (int) (info.getCurrentSize() * 100L / info.getTotalSize());
                break;

            case 5:
                process = context.getResources().getString(R.string.msg_completed);
                progress = 100;
                break;
        }

        // A maximum of 100 with indeterminate false draws a determinate bar from the percentage
        // computed above.
        NotificationCompat.Builder builder = notificationBuilder;
        builder.setContentTitle(info.getName())
                .setContentText(process)
                .setSmallIcon(R.drawable.arrow_down_bold_circle_outline)
                .setContentIntent(pendingIntent)
                .setProgress(100, progress, false);

        Notification notification = builder.build();
        notificationManager.notify(info.getRecordId(), notification);
    }

    public Context getContext() {
        return context;
    }

    /**
     * FIFO of tasks ready to start. It is offered to from any thread and drained only by run
     * through takeNext.
     */
    private class TaskQueue {

        private Queue<DownloadTask> pending;

        TaskQueue() {
            pending = new ConcurrentLinkedQueue<>();
        }

        // Blocks until a download slot is free and a task is waiting in the queue.
        DownloadTask takeNext() {

            if (settings != null) {
                // Read once per call, so a changed preference takes effect from the next task
                // taken.
                maxConcurrent = settings.getDownloadTaskCount();
            }

            while (true) {
                // A slot frees only when a listener callback or a pause removes an entry from
                // activeTasks.
                if (activeTasks.size() < maxConcurrent) {
                    DownloadTask task = pending.poll();
                    if (task != null) {
                        queue.remove(task);
                        return task;
                    }
                }

                // Polls once a second; an interrupt is only printed, and the wait continues.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        void offer(DownloadTask downloadTaskNew) {
            pending.offer(downloadTaskNew);
        }

        public int size() {
            return pending.size();
        }

        public boolean remove(DownloadTask task) {
            return pending.remove(task);
        }
    }
}
