/*
 * Runs one download on an AsyncTask background thread and reports progress and the end state to a
 * TaskStateListener. download() reads the chunk records from TaskDatabase and checks free space.
 * It then runs either range threads for unfinished chunks, capped at the thread count and refilled
 * as threads end, or a single retry thread on the first chunk. Each polling pass sums bytes
 * through updateProgress, which feeds updateSpeed's ten-sample window and writes size, speed and
 * time left into the shared DownloadInfo. A final updateProgress(true) picks the end state, saves
 * the record and notifies the listener; the cancelled flag set in onCancelled stops the loops.
 */
package com.alrorio.hdownload.bussiness.task;

import android.content.Context;
import android.os.AsyncTask;

import app.database.TaskDatabase;
import app.exception.AppDetailedException;
import app.download.model.ChunkInfo;
import app.download.model.DownloadInfo;
import app.download.util.LogUtils;
import app.download.util.StorageUtils;
import app.util.AppUtils;
import app.storage.FileSource;
import app.storage.FileSourceFactory;
import app.storage.FileSink;
import app.storage.FileSinkFactory;

import com.alrorio.hdownload.bussiness.TaskStateListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class DownloadTask extends AsyncTask<Void, Integer, Void> {
    private static final String TAG = DownloadTask.class.getSimpleName();

    private DownloadInfo downloadInfo;

    private FileSource storage;

    private TaskDatabase database;

    /**
     * Time of the last accepted speed sample; it starts at construction, so the first sample spans
     * the time since the task was built.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Byte total at the last accepted sample; download() seeds it with pendingBytes.
     */
    private long lastBytes;

    /**
     * Bytes reported by threads still in the list, recomputed from zero on every polling pass.
     */
    private long segmentBytes = 0;

    private long totalBytes = 0;

    /**
     * Bytes already recorded in the chunks when this run began.
     */
    private long pendingBytes = 0;

    /**
     * Bytes of threads removed from the list after they ended; once removed they no longer appear
     * in segmentBytes, so they are carried here.
     */
    private long finishedBytes = 0;

    private boolean cancelled = false;

    /**
     * Bytes per millisecond, since both times in the division come from currentTimeMillis.
     */
    private int speed;

    /**
     * Grows only on samples that saw new bytes; the resumable branch seeds it from the stored
     * seconds, and it is saved back as whole seconds.
     */
    private int elapsedMillis = 0;

    /**
     * Seconds remaining, from the latest sample.
     */
    private int timeLeft;

    private Context context;

    private TaskStateListener listener;

    //环形数组，用于计算速度
    private int sampleStep = 0;
    /**
     * Slot 1 holds the newest pushed sample and slot 10 the oldest; updateSpeed shifts values down
     * the slots like a queue rather than indexing a ring.
     */
    private long timeSample1;
    private long timeSample2;
    private long timeSample3;
    private long timeSample4;
    private long timeSample5;
    private long timeSample6;
    private long timeSample7;
    private long timeSample8;
    private long timeSample9;
    private long timeSample10;
    private long bytesSample1;
    private long bytesSample2;
    private long bytesSample3;
    private long bytesSample4;
    private long bytesSample5;
    private long bytesSample6;
    private long bytesSample7;
    private long bytesSample8;
    private long bytesSample9;
    private long bytesSample10;

    DownloadTask(Context context, DownloadInfo info, TaskDatabase database,
                 TaskStateListener listener) {
        downloadInfo = info;
        this.context = context;
        this.listener = listener;
        this.database = database;
        // The target file is the save directory plus the name; download() rejects a null source.
        storage = FileSourceFactory.createFileSource(
                new File(info.getSaveAddress(), info.getName()), info.getUri());
    }

    private void saveTask(DownloadInfo info) {
        LogUtils.logDebug(TAG, "save task :" + info.toString());
        // Without a database the save is skipped, but the caller still reports the state to the
        // listener.
        if (database != null)
            database.updateTask(info);
    }

    private void updateProgress(boolean finished) {
        // Stored bytes, plus bytes of removed threads, plus bytes of live threads; for example,
        // 250 of 1000 bytes gives a percent of 25 after the float multiply.
        totalBytes = finishedBytes + segmentBytes + pendingBytes;
        downloadInfo.setPercent((int) ((float) totalBytes * 100 / downloadInfo
                .getTotalSize()));
        updateSpeed();

        // Only the last call of a run passes true. The branches are checked in order, so a
        // cancelled task takes the first branch even if every byte is present. The record is saved
        // only on this path.
        if (finished) {
            if (cancelled) {
                downloadInfo.setState(5);
                saveTask(downloadInfo);
                LogUtils.logDebug(TAG, "update last interrupt");
                listener.onTaskPaused(downloadInfo);
            } else if (downloadInfo.getCurrentSize() == downloadInfo
                    .getTotalSize()) {
                LogUtils.logDebug(TAG, "update last COMPLETED");
                downloadInfo.setState(7);
                saveTask(downloadInfo);
                listener.onTaskCompleted(downloadInfo);
            } else if (!AppUtils.isNetworkAvailable(context)) {
                LogUtils.logDebug(TAG, "update last WAITING_CONNECTED");
                downloadInfo.setState(4);
                saveTask(downloadInfo);
                listener.onTaskWaitingNetwork(downloadInfo);
            } else {
                LogUtils.logDebug(TAG, "update last ERROR");
                downloadInfo.setState(6);
                saveTask(downloadInfo);
                listener.onTaskFailed(downloadInfo);
            }
            LogUtils.logDebug(TAG, "update last" + "networkSpeed byte/s= " + speed + "time_left" + timeLeft + " size_format download: " + totalBytes);
        }
    }

    private void download() throws IOException, AppDetailedException {
        // Chunks are read by position below, so the list must hold at least getChunks() entries in
        // the resumable branch and one entry in the other.
        List<ChunkInfo> chunks = database.getChunks(downloadInfo.getRecordId());
        long availableBytes = StorageUtils.getAvailableBytes();
        // Only bytes not yet on disk must fit: a total of 100 MB, a 40 MB file and 50 MB free
        // gives 60 > 50, which throws and sends doInBackground to the final updateProgress(true).
        if (storage == null
                || downloadInfo.getTotalSize() - storage.getSize() > availableBytes) {
            throw new AppDetailedException("sdcard not enough");
        }
        // Restarts the speed window for this run.
        sampleStep = 0;
        if (downloadInfo.isResumable()) {
            List<RangeDownloadThread> rangeDownloadThreadList = new ArrayList<>();
            // Seconds stored by an earlier run become milliseconds, using int arithmetic.
            elapsedMillis = downloadInfo.getTotalTimeSpent() * 1000;
            FileSink[] sink = new FileSink[(int) downloadInfo.getChunks()];
            int count = 0;

            for (int index = 0; index < downloadInfo.getChunks(); ++index) {
                pendingBytes += chunks.get(index).getCurrentSize();
                // A chunk is unfinished when its span exceeds its stored bytes; finished chunks
                // get no sink and no thread, but their bytes still count through pendingBytes.
                if (chunks.get(index).getEnd() - chunks.get(index).getBegin() > chunks.get(index).getCurrentSize()) {
                    sink[index] = FileSinkFactory.createSink(storage, "rw", context, downloadInfo.getUri());
                    RangeDownloadThread rangeDownloadThread = new RangeDownloadThread(downloadInfo, chunks.get(index), sink[index], database);
                    rangeDownloadThreadList.add(rangeDownloadThread);

                    //check so thread cho phep download
                    if (count < downloadInfo.getThreadCount()) {
                        rangeDownloadThread.start();
                    }

                    // count tallies every unfinished chunk, started or queued, so list positions
                    // at or beyond the thread count hold waiting threads.
                    ++count;
                }
            }

            // Speed is measured from the bytes already stored, not from 0.
            lastBytes = pendingBytes;

            //numberDownload is total small thread publish for one large thread
            int numberDownload = count;
            // numberDownload is how many list positions the loop polls; with no unfinished chunk
            // it is 0, and the loop below runs one pass and stops.
            if (numberDownload > downloadInfo.getThreadCount()) {
                numberDownload = downloadInfo.getThreadCount();
            }

            // Each pass polls the first numberDownload threads; the loop ends once a pass finds
            // none alive and none it could replace.
            boolean downloading = true;
            while (downloading) {
                segmentBytes = 0;
                downloading = false;

                for (int index = 0; index < numberDownload; ++index) {
                    RangeDownloadThread next = rangeDownloadThreadList.get(index);
                    if (next == null) {
                        break;
                    }
                    // Alive is read before the count, so a thread that ends in between is
                    // counted whole on this pass.
                    boolean alive = next.isAlive();
                    segmentBytes += next.getDownloaded();
                    if (!alive) {
                        // With no queued thread left, a dead thread stays in the list so its bytes
                        // keep counting in segmentBytes, and it does not keep the loop going.
                        if (rangeDownloadThreadList.size() <= numberDownload) {
                            continue;
                        }
                        // Trace with a thread count of 2 and the list [A, B, C, D]: A ends at
                        // index 0, its bytes move to finishedBytes, the list becomes [B, C, D],
                        // and position 1, now C, is started.
                        finishedBytes += next.getDownloaded();
                        rangeDownloadThreadList.remove(index);
                        rangeDownloadThreadList.get(numberDownload - 1).start();
                    }

                    downloading = true;
                }

                // Runs on every pass, but updateSpeed inside it acts only once more than 500 ms
                // have passed since the last sample.
                updateProgress(false);
                if (cancelled) {
                    // Only the polled positions have been started, so queued threads are never
                    // started; the loop then exits without waiting for the interrupted threads to
                    // end.
                    for (int index = 0; index < numberDownload; ++index) {
                        rangeDownloadThreadList.get(index).setInterrupted(true);
                    }
                    downloading = false;
                }
            }
            // updateProgress(true) compares this sum with the total size to decide whether the
            // download completed.
            downloadInfo.setCurrentSize(finishedBytes + segmentBytes + pendingBytes);
        } else if (!chunks.isEmpty()) {
            FileSink fileSink = FileSinkFactory.createSink(storage, "rw", context, downloadInfo.getUri());
            // Without range support only the first chunk is used, by a single thread.
            RetryDownloadThread retryDownloadThread = new RetryDownloadThread(downloadInfo, chunks.get(0), fileSink);
            retryDownloadThread.start();
            segmentBytes = 0;

            // Polls with no pause until the thread ends or the task is cancelled.
            while (retryDownloadThread.isAlive() && cancelled == false) {
                segmentBytes = retryDownloadThread.getDownloaded();
                updateProgress(false);
            }

            if (cancelled) {
                retryDownloadThread.setInterrupted(true);
            }

            // Unlike the range branch, stored chunk bytes are not added; the thread's own count
            // becomes the size.
            downloadInfo.setCurrentSize(retryDownloadThread.getDownloaded());
        }
        // Decides the end state and saves it. An exception thrown above makes doInBackground call it.
        updateProgress(true);
    }

    /**
     * Takes a sample only when more than 500 ms have passed and bytes grew since the last sample;
     * otherwise speed, time left and the listener are left untouched.
     */
    private void updateSpeed() {
        long nowTime = System.currentTimeMillis();
        //thời gian update cách lần trc quá lớn 500ms
        if (nowTime - startTime > 500) {
            if (totalBytes - lastBytes > 0) {
                //sử sụng kỹ thuật đếm new-old để tính tốc độ
                //tính tốc độ dựa trên giá trị cũ nhất trong vòng 10
                long oldestTime = startTime;
                long oldestBytes = lastBytes;
                // Each case pushes the previous sample (startTime, lastBytes) into slot 1, shifts
                // the older ones down and takes the deepest filled slot as the base; sampleStep
                // rises by one per sample and stops at 9, so from the tenth sample on the window
                // spans the last ten intervals.
                switch (sampleStep) {
                    case 0:
                        timeSample1 = startTime;
                        bytesSample1 = lastBytes;
                        oldestTime = timeSample1;
                        oldestBytes = bytesSample1;
                        sampleStep++;
                        break;
                    case 1:
                        timeSample2 = timeSample1;
                        timeSample1 = startTime;
                        bytesSample2 = bytesSample1;
                        bytesSample1 = lastBytes;
                        oldestTime = timeSample2;
                        oldestBytes = bytesSample2;
                        sampleStep++;
                        break;
                    case 2:
                        timeSample3 = timeSample2;
                        timeSample2 = timeSample1;
                        timeSample1 = startTime;
                        bytesSample3 = bytesSample2;
                        bytesSample2 = bytesSample1;
                        bytesSample1 = lastBytes;
                        oldestTime = timeSample3;
                        oldestBytes = bytesSample3;
                        sampleStep++;
                        break;
                    case 3:
                        timeSample4 = timeSample3;
                        timeSample3 = timeSample2;
                        timeSample2 = timeSample1;
                        timeSample1 = startTime;
                        bytesSample4 = bytesSample3;
                        bytesSample3 = bytesSample2;
                        bytesSample2 = bytesSample1;
                        bytesSample1 = lastBytes;
                        oldestTime = timeSample4;
                        oldestBytes = bytesSample4;
                        sampleStep++;
                        break;
                    case 4:
                        timeSample5 = timeSample4;
                        timeSample4 = timeSample3;
                        timeSample3 = timeSample2;
                        timeSample2 = timeSample1;
                        timeSample1 = startTime;
                        bytesSample5 = bytesSample4;
                        bytesSample4 = bytesSample3;
                        bytesSample3 = bytesSample2;
                        bytesSample2 = bytesSample1;
                        bytesSample1 = lastBytes;
                        oldestTime = timeSample5;
                        oldestBytes = bytesSample5;
                        sampleStep++;
                        break;
                    case 5:
                        timeSample6 = timeSample5;
                        timeSample5 = timeSample4;
                        timeSample4 = timeSample3;
                        timeSample3 = timeSample2;
                        timeSample2 = timeSample1;
                        timeSample1 = startTime;
                        bytesSample6 = bytesSample5;
                        bytesSample5 = bytesSample4;
                        bytesSample4 = bytesSample3;
                        bytesSample3 = bytesSample2;
                        bytesSample2 = bytesSample1;
                        bytesSample1 = lastBytes;
                        oldestTime = timeSample6;
                        oldestBytes = bytesSample6;
                        sampleStep++;
                        break;
                    case 6:
                        timeSample7 = timeSample6;
                        timeSample6 = timeSample5;
                        timeSample5 = timeSample4;
                        timeSample4 = timeSample3;
                        timeSample3 = timeSample2;
                        timeSample2 = timeSample1;
                        timeSample1 = startTime;
                        bytesSample7 = bytesSample6;
                        bytesSample6 = bytesSample5;
                        bytesSample5 = bytesSample4;
                        bytesSample4 = bytesSample3;
                        bytesSample3 = bytesSample2;
                        bytesSample2 = bytesSample1;
                        bytesSample1 = lastBytes;
                        oldestTime = timeSample7;
                        oldestBytes = bytesSample7;
                        sampleStep++;
                        break;
                    case 7:
                        timeSample8 = timeSample7;
                        timeSample7 = timeSample6;
                        timeSample6 = timeSample5;
                        timeSample5 = timeSample4;
                        timeSample4 = timeSample3;
                        timeSample3 = timeSample2;
                        timeSample2 = timeSample1;
                        timeSample1 = startTime;
                        bytesSample8 = bytesSample7;
                        bytesSample7 = bytesSample6;
                        bytesSample6 = bytesSample5;
                        bytesSample5 = bytesSample4;
                        bytesSample4 = bytesSample3;
                        bytesSample3 = bytesSample2;
                        bytesSample2 = bytesSample1;
                        bytesSample1 = lastBytes;
                        oldestTime = timeSample8;
                        oldestBytes = bytesSample8;
                        sampleStep++;
                        break;
                    case 8:
                        timeSample9 = timeSample8;
                        timeSample8 = timeSample7;
                        timeSample7 = timeSample6;
                        timeSample6 = timeSample5;
                        timeSample5 = timeSample4;
                        timeSample4 = timeSample3;
                        timeSample3 = timeSample2;
                        timeSample2 = timeSample1;
                        timeSample1 = startTime;
                        bytesSample9 = bytesSample8;
                        bytesSample8 = bytesSample7;
                        bytesSample7 = bytesSample6;
                        bytesSample6 = bytesSample5;
                        bytesSample5 = bytesSample4;
                        bytesSample4 = bytesSample3;
                        bytesSample3 = bytesSample2;
                        bytesSample2 = bytesSample1;
                        bytesSample1 = lastBytes;
                        oldestTime = timeSample9;
                        oldestBytes = bytesSample9;
                        sampleStep++;
                        break;
                    case 9:
                        timeSample10 = timeSample9;
                        timeSample9 = timeSample8;
                        timeSample8 = timeSample7;
                        timeSample7 = timeSample6;
                        timeSample6 = timeSample5;
                        timeSample5 = timeSample4;
                        timeSample4 = timeSample3;
                        timeSample3 = timeSample2;
                        timeSample2 = timeSample1;
                        timeSample1 = startTime;
                        bytesSample10 = bytesSample9;
                        bytesSample9 = bytesSample8;
                        bytesSample8 = bytesSample7;
                        bytesSample7 = bytesSample6;
                        bytesSample6 = bytesSample5;
                        bytesSample5 = bytesSample4;
                        bytesSample4 = bytesSample3;
                        bytesSample3 = bytesSample2;
                        bytesSample2 = bytesSample1;
                        bytesSample1 = lastBytes;
                        oldestTime = timeSample10;
                        oldestBytes = bytesSample10;
                        // No increment here: step 9 repeats from now on, and the old slot 10 value
                        // is dropped.
                        break;
                    default:
                        break;
                }

                // Example: 1,000,000 new bytes over 2,000 ms since the base sample gives 500 bytes
                // per ms; with 6,000,000 bytes left, time left is 6,000,000 × 2,000 / 1,000,000 /
                // 1,000 = 12 seconds.
                speed = (int) ((totalBytes - oldestBytes) / (nowTime - oldestTime));
                timeLeft = (int) ((downloadInfo.getTotalSize() - totalBytes)
                        * (nowTime - oldestTime) / (totalBytes - oldestBytes) / 1000);
                // Elapsed time adds only the interval since the previous sample, not the whole
                // window.
                elapsedMillis += nowTime - startTime;
                startTime = nowTime;
                lastBytes = totalBytes;

                //update downloaded infomation
                downloadInfo.setCurrentSize(lastBytes);
                downloadInfo.setTimeRest(timeLeft);
                downloadInfo.setSpeed(speed);
                downloadInfo.setTotalTimeSpent(elapsedMillis / 1000);

                // Called on the background thread that runs download(), not on the main thread.
                listener.onTaskProgress(downloadInfo);
            }
        }

    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Exceptions are logged, then the end state is set and the listener told.
        try {
            // Only the two exception types below are caught; any other leaves updateProgress(true)
            // uncalled.
            download();
        } catch (IOException e) {
            LogUtils.logError(TAG, "IOException", e);
            // On this path the completion test sees the size stored by the last sample, not the
            // live thread totals.
            updateProgress(true);
        } catch (AppDetailedException e) {
            LogUtils.logError(TAG, "NoMemoryException", e);
            updateProgress(true);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        LogUtils.logDebug("download done", "ok");
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // download() reads this flag on each polling pass to interrupt its threads and leave the
        // loop.
        cancelled = true;
    }


    @Override
    protected void onPreExecute() {
        LogUtils.logDebug("download onPreExecute", "ok");
    }
}
