/*
 * Holds one download task as plain fields and converts it to and from a database row.
 * toContentValues maps each field to its column for an insert or update, and loadFromCursor reads
 * the cursor's current row back, including the id. Several fields are named differently from their
 * columns, so the column strings in both methods have to be kept in step by hand. The getters and
 * setters only read and write the fields.
 */
package app.download.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One row of the tasks table.
 */
public class DownloadInfo {

    /**
     * Row key, zero until loadFromCursor or setRecordId sets it.
     */
    private int recordId;
    private String name;
    /**
     * Total size in bytes, kept in the size_format column.
     */
    private long totalSize;
    private int state;
    private String url;
    private String uri;
    private int percent;
    private long chunks;
    private boolean resumable;
    private String saveAddress;
    /**
     * Kept in the type_file column.
     */
    private int fileType;
    /**
     * Has neither getter nor setter, so only the two row-mapping methods touch it.
     */
    private String typeError;
    private String date;
    private int speed;
    private int timeRest;
    /**
     * Kept in the total_time_spended column, spelled exactly so.
     */
    private int totalTimeSpent;
    private long currentSize;
    /**
     * Kept in the number_thread column.
     */
    private int threadCount;
    private int isDivide;
    private String extension;

    /**
     * Every column but id, which the database assigns on insert.
     */
    public ContentValues toContentValues() {
        // A new ContentValues is built on each call; a null String field such as name or url is
        // put as SQL NULL.
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("size_format", totalSize);
        values.put("state", state);
        values.put("url", url);
        values.put("uri", uri);
        values.put("percent", percent);
        values.put("chunks", chunks);
        values.put("resumable", resumable);
        values.put("save_address", saveAddress);
        values.put("type_file", fileType);
        values.put("type_error", typeError);
        values.put("date", date);
        values.put("speed", speed);
        values.put("time_rest", timeRest);
        values.put("total_time_spended", totalTimeSpent);
        values.put("current_size", currentSize);
        values.put("number_thread", threadCount);
        values.put("is_divide", isDivide);
        values.put("extension", extension);
        return values;
    }

    /**
     * Reads whatever row the cursor currently points at, so the caller must have moved it onto a
     * row first. The query has to select all twenty columns named here; getColumnIndex gives -1
     * for a column that is missing.
     */
    public void loadFromCursor(Cursor cursor) {
        // Unlike toContentValues, this reads id, so a loaded object carries the row key that the
        // write side never sends.
        recordId = cursor.getInt(cursor.getColumnIndex("id"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        totalSize = cursor.getLong(cursor.getColumnIndex("size_format"));
        state = cursor.getInt(cursor.getColumnIndex("state"));
        url = cursor.getString(cursor.getColumnIndex("url"));
        uri = cursor.getString(cursor.getColumnIndex("uri"));
        percent = cursor.getInt(cursor.getColumnIndex("percent"));
        chunks = cursor.getLong(cursor.getColumnIndex("chunks"));
        // SQLite keeps the Boolean from toContentValues as 1 or 0, and any non-zero integer comes
        // back as true.
        resumable = cursor.getInt(cursor.getColumnIndex("resumable")) != 0;
        saveAddress = cursor.getString(cursor.getColumnIndex("save_address"));
        fileType = cursor.getInt(cursor.getColumnIndex("type_file"));
        typeError = cursor.getString(cursor.getColumnIndex("type_error"));
        date = cursor.getString(cursor.getColumnIndex("date"));
        speed = cursor.getInt(cursor.getColumnIndex("speed"));
        timeRest = cursor.getInt(cursor.getColumnIndex("time_rest"));
        totalTimeSpent = cursor.getInt(cursor.getColumnIndex("total_time_spended"));
        currentSize = cursor.getLong(cursor.getColumnIndex("current_size"));
        threadCount = cursor.getInt(cursor.getColumnIndex("number_thread"));
        isDivide = cursor.getInt(cursor.getColumnIndex("is_divide"));
        extension = cursor.getString(cursor.getColumnIndex("extension"));
    }

    public int getRecordId() {
        return recordId;
    }

    /**
     * Changes only this object; toContentValues still omits the id, so the key of a stored row
     * stays as it was.
     */
    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getChunks() {
        return chunks;
    }

    public void setChunks(long chunks) {
        this.chunks = chunks;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public String getSaveAddress() {
        return saveAddress;
    }

    public void setSaveAddress(String saveAddress) {
        this.saveAddress = saveAddress;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getTimeRest() {
        return timeRest;
    }

    public void setTimeRest(int timeRest) {
        this.timeRest = timeRest;
    }

    public int getTotalTimeSpent() {
        return totalTimeSpent;
    }

    public void setTotalTimeSpent(int totalTimeSpent) {
        this.totalTimeSpent = totalTimeSpent;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public int getIsDivide() {
        return isDivide;
    }

    public void setIsDivide(int isDivide) {
        this.isDivide = isDivide;
    }

    /**
     * There is no getter for extension; its value leaves the object only through toContentValues.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }
}
