/*
 * Builds a download task record from the caller's values, stores it in the app's TaskDatabase with
 * its byte-range chunk rows, and reports the new row id. The constructor does all the work. It
 * fills a DownloadInfo and hands it to planChunks. planChunks picks a chunk count, inserts the
 * task first and then one chunk row per range. The constructor then passes the id to the listener
 * as a decimal string.
 */
package app.database;

import android.content.Context;

import app.download.info.ResultListener;
import app.download.model.ChunkInfo;
import app.download.model.DownloadInfo;
import app.download.util.LogUtils;
import app.util.AppUtils;

import com.alrorio.hdownload.lightning.app.BrowserApp;

public class TaskCreator {

    private static final String TAG = TaskCreator.class.getSimpleName();
    /**
     * Set from the application object only when that object is a BrowserApp; otherwise it stays
     * null.
     */
    TaskDatabase database;
    DownloadInfo task = new DownloadInfo();
    private Context context;

    public TaskCreator(Context context, String url, long size, String address,
                       String name, int typeFile, String extention,
                       int countThread, boolean resumable, int isDivide,
                       int state, ResultListener listener, String uri) {
        this.context = context;
        if (getContext().getApplicationContext() instanceof BrowserApp) {
            database = ((BrowserApp) getContext().getApplicationContext()).getHistoryDatabase();
        }

        this.task.setRecordId(0);
        this.task.setUrl(url);

        this.task.setTotalSize(size);
        this.task.setSaveAddress(address);
        this.task.setName(name);
        this.task.setFileType(typeFile);
        this.task.setExtension(extention);
        this.task.setThreadCount(countThread);
        this.task.setResumable(resumable);
        this.task.setIsDivide(isDivide);
        this.task.setState(state);
        this.task.setDate(AppUtils.currentTimestamp());
        this.task.setUri(uri);
        // planChunks inserts the rows, so the record id read next is the database id, not the 0
        // set above.
        task = planChunks(task);
        int id = task.getRecordId();
        LogUtils.logDebug("Tag", task.toString());
        // A task stored as row 5 is reported as the string "5".
        listener.onResult(id + "");

    }

    public Context getContext() {
        return context;
    }

    // Splits the download into chunks of one megabyte and stores the task and its chunks
    public DownloadInfo planChunks(final DownloadInfo task) {
        // Any one of these three conditions gives a single chunk that starts at 0 and ends at the
        // total size itself.
        if (task.getThreadCount() < 2 || task.getIsDivide() == 0 || !task.isResumable()) {
            task.setChunks(1);
            int id = (int) database.insertTask(task);
            task.setRecordId(id);
            ChunkInfo chunk0 = new ChunkInfo();
            chunk0.setBegin(0);
            chunk0.setEnd(task.getTotalSize());
            chunk0.setCurrentSize(0);
            chunk0.setTaskId(task.getRecordId());
            database.insertChunk(chunk0);
            return task;
        } else {
            // When the whole mebibytes exceed the thread count, there is one chunk per mebibyte,
            // rounded down: 10.5 MiB with 4 threads gives 10 chunks, and the leftover half goes to
            // the last one.
            if (task.getTotalSize() / 1048576L > task.getThreadCount()) {
                task.setChunks(task.getTotalSize() / 1048576L);
            } else {
                // Otherwise the count is 2i for the largest i up to half the threads with the size
                // above 2i - 1 MiB, so the last chunk begins inside the file, e.g. 1572864 bytes
                // with 2 threads gives 2. Under 1 MiB the count stays 1.
                int half = task.getThreadCount() / 2;
                task.setChunks(1);
                for (int i = 1; i <= half; i++) {
                    if (task.getTotalSize() > (2 * i - 1) * 1048576L) {
                        task.setChunks(2 * i);
                    }
                }
            }
        }
        if (database == null) {
            LogUtils.logDebug(TAG, "database=null");
        }
        // The task is inserted before its chunks because each chunk row stores this id as its
        // task_id.
        int id = (int) database.insertTask(task);
        task.setRecordId(id);
        for (long i = 0; i < task.getChunks(); i++) {
            ChunkInfo chunk = new ChunkInfo();
            // Chunk i starts at i MiB, and each chunk but the last ends one byte before the next
            // begins, e.g. chunk 0 is 0 to 1048575; the last ends at the total size, so it takes
            // any remainder.
            chunk.setBegin(i * 1048576L);
            chunk.setTaskId(task.getRecordId());
            if (i == task.getChunks() - 1) {
                chunk.setEnd(task.getTotalSize());
            } else {
                chunk.setEnd((i + 1) * 1048576L - 1);
            }
            database.insertChunk(chunk);
        }

        return task;
    }
}
