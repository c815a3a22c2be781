/*
 * Keeps download tasks and their chunks in two SQLite tables, tasks and chunks, linked by
 * chunks.task_id, through an SQLiteOpenHelper at schema version 1. Every method first fetches a
 * readable or writable handle into the shared database field, then runs one insert, update, delete
 * or query. Queries walk a cursor into fresh DownloadInfo or ChunkInfo objects via loadFromCursor,
 * and writers map objects to rows with toContentValues. Task inserts and updates stamp the current
 * time into the task before writing.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.download.model.ChunkInfo;
import app.download.model.DownloadInfo;
import app.download.util.LogUtils;
import app.download.util.QuoteFormatter;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskDatabase extends SQLiteOpenHelper {

    private static final String TAG = TaskDatabase.class.getSimpleName();
    public SQLiteDatabase database;

    public TaskDatabase(final Context context) {
        super(context, "DoanloadManagerPro", null, 1);
    }

    private void deleteChunk(final long id) {
        database = this.getWritableDatabase();
        database.delete("chunks", "id = ?", new String[]{
                String.valueOf(id)
        });
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the insert; TaskCreator calls this once per
     * planned range.
     */
    long insertChunk(final ChunkInfo chunk) {
        database = this.getWritableDatabase();
        long chunkId = database.insert("chunks", null, chunk.toContentValues());
        LogUtils.logDebug(TAG, "add chunk :" + chunkId);
        return chunkId;
    }

    public long insertTask(final DownloadInfo task) {
        // Overwrites whatever date the caller set, so the stored date is the time of insertion.
        task.setDate(AppUtils.currentTimestamp());
        database = this.getWritableDatabase();
        LogUtils.logDebug(TAG, "add task before:" + task.getRecordId());

        final long id = database.insert("tasks", null, task.toContentValues());
        LogUtils.logDebug(TAG, "add task done:" + id);
        return id;
    }

    public List<DownloadInfo> getUnfinishedTasks() {
        List<DownloadInfo> lst = new ArrayList<DownloadInfo>();
        database = this.getReadableDatabase();
        // Only rows with a state value below 7 are returned. When none match, the list comes back
        // empty, because moveToFirst on an empty cursor leaves it after the last row and the loop
        // never runs.
        final String sql = "SELECT * FROM tasks WHERE state<" + QuoteFormatter.quoteInt(7);
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final DownloadInfo task = new DownloadInfo();
                task.loadFromCursor(cursor);
                lst.add(task);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return lst;
    }


    /**
     * Removes the task row, then finds its chunk rows by task_id and deletes each by its own id;
     * the chunk lookup does not read the task row, so this order still finds them.
     */
    public void deleteTask(final int id) {
        database = this.getWritableDatabase();
        getWritableDatabase().delete("tasks", "id = ?", new String[]{
                String.valueOf(id)
        });
        List<ChunkInfo> listChunk = getChunks(id);
        for (ChunkInfo chunk : listChunk) {
            deleteChunk(chunk.getRecordId());
        }
    }

    public List<ChunkInfo> getChunks(final int idTask) {
        database = this.getReadableDatabase();
        List<ChunkInfo> lst = new ArrayList<ChunkInfo>();

        final String sql = "SELECT * FROM chunks WHERE task_id=" + QuoteFormatter.quoteInt(idTask);
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final ChunkInfo chunk = new ChunkInfo();
                chunk.loadFromCursor(cursor);
                lst.add(chunk);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return lst;
    }

    /**
     * Matches on the chunk's record id; false means no row had that id, so nothing was written.
     */
    public boolean updateChunk(final ChunkInfo chunk) {
        database = this.getWritableDatabase();
        int rows = database.update("chunks", chunk.toContentValues(), "id="
                + chunk.getRecordId(), null);
        if (rows == 0) {
            return false;
        }
        return true;
    }

    public boolean updateTask(final DownloadInfo task) {
        // The date is changed on the passed task even when no row matches, since it is set before
        // the update runs.
        task.setDate(AppUtils.currentTimestamp());
        database = this.getWritableDatabase();
        int rows = database.update("tasks", task.toContentValues(), "id="
                + task.getRecordId(), null);
        if (rows == 0) {
            return false;
        }
        return true;
    }

    /**
     * Never returns null: with no matching row, the fresh DownloadInfo is returned with nothing
     * loaded into it.
     */
    public DownloadInfo getTask(final int id) {
        database = this.getReadableDatabase();
        DownloadInfo task = new DownloadInfo();
        String sql = "SELECT * FROM tasks WHERE id=" + QuoteFormatter.quoteInt(id);
        Cursor cursor = database.rawQuery(sql, null);

        LogUtils.logDebug("--------", "raw query");
        if (cursor.moveToFirst()) {
            task.loadFromCursor(cursor);
        }
        cursor.close();
        LogUtils.logDebug("--------", "cr close");
        return task;
    }

    public int countTasks(int typeFile) {
        database = this.getReadableDatabase();

        String sql = "";
        // A type of 0 or below counts every task; the count is the cursor's row count.
        if (typeFile > 0) {
            sql = "SELECT  * FROM tasks WHERE type_file=" + QuoteFormatter.quoteInt(typeFile);
        } else sql = "SELECT * FROM tasks";
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public List<DownloadInfo> getTasksByState(int state) {

        List<DownloadInfo> lst = new ArrayList<DownloadInfo>();

        database = this.getReadableDatabase();
        final String sql;
        // States below 8 select rows with exactly that state; 8 or more returns every task.
        if (state < 8) {
            sql = "SELECT * FROM tasks WHERE state="
                    + QuoteFormatter.quoteInt(state);
        } else {
            sql = "SELECT * FROM tasks";
        }
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                DownloadInfo task = new DownloadInfo();
                task.loadFromCursor(cursor);
                lst.add(task);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return lst;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Created only when the tables are missing; each chunk row stores its range as begin, end
        // and currentSize.
        db.execSQL("CREATE TABLE IF NOT EXISTS tasks (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name VARCHAR( 128 ) NOT NULL, "
                + "size_format INTEGER, "
                + "state INT( 3 ), "
                + "url VARCHAR( 256 ), "
                + "uri VARCHAR( 256 ), "
                + "percent INT( 3 ), "
                + "chunks INT( 2 ), "
                + "resumable BOOLEAN, "
                + "save_address VARCHAR( 256 ),"
                + "type_file VARCHAR( 256 ),"
                + "type_error VARCHAR( 256 ),"
                + "date VARCHAR( 256 ),"
                + "speed INTEGER,"
                + "time_rest INTEGER,"
                + "total_time_spended INTEGER,"
                + "current_size INTEGER,"
                + "number_thread INTEGER, "
                + "is_divide INT(1), "
                + "extension VARCHAR( 32 ) ); "


        );
        db.execSQL("CREATE TABLE IF NOT EXISTS chunks " +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "task_id INTEGER, " +
                "begin INTEGER, " +
                "currentSize INTEGER, end INTEGER  ); ");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
