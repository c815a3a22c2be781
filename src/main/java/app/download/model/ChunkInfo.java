package app.download.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One row of the chunks table: the byte range begin to end of task taskId, of which currentSize
 * bytes are stored.
 */
public class ChunkInfo {

    private long recordId;
    private long taskId;
    private long begin;
    private long currentSize;
    private long end;

    /**
     * Every column but id, which the database assigns on insert.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("task_id", taskId);
        values.put("begin", begin);
        values.put("currentSize", currentSize);
        values.put("end", end);
        return values;
    }

    public void loadFromCursor(Cursor cursor) {
        recordId = cursor.getLong(cursor.getColumnIndex("id"));
        taskId = cursor.getLong(cursor.getColumnIndex("task_id"));
        begin = cursor.getLong(cursor.getColumnIndex("begin"));
        currentSize = cursor.getLong(cursor.getColumnIndex("currentSize"));
        end = cursor.getLong(cursor.getColumnIndex("end"));
    }

    public long getRecordId() {
        return recordId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
