/*
 * Keeps browser sessions in a SQLite table through SQLiteOpenHelper. onCreate lays out the table
 * when sessions.db is first created, and count reads the row total. saveSessions does no work
 * itself: it wraps a full rewrite of the table in a Runnable given to the returned task, so the
 * rows change only when that Runnable runs.
 */
package app.download.core.browser.data.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.download.core.browser.data.Session;

import java.util.List;

/**
 * The session store in SQLite: one row per session.
 */
public class SessionDatabase extends SQLiteOpenHelper implements SessionStore {

    private static final String TABLE = "sessions";

    public SessionDatabase(Context context) {
        // Version 1 with no cursor factory; the file is opened lazily by the first
        // getReadableDatabase or getWritableDatabase call.
        super(context, "sessions.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is NOT NULL, so an insert with a null URL is rejected (insert returns -1) and that
        // one session is left out while the others still go in.
        db.execSQL("CREATE TABLE " + TABLE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, title TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public long count() {
        // Opens the database if needed; before any save the table exists but is empty, giving 0.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }

    /**
     * The task replaces the kept sessions with the given ones in one transaction.
     */
    @Override
    public b.a.a.a_2 saveSessions(final List<Session> sessions) {
        return new b.a.a.a_2(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getWritableDatabase();
                // Delete and inserts share one transaction: if any step throws, endTransaction
                // runs without setTransactionSuccessful and rolls back, so the old sessions stay.
                db.beginTransaction();
                try {
                    // Clears every row first, so saving an empty list leaves the store empty.
                    db.delete(TABLE, null, null);
                    for (Session session : sessions) {
                        ContentValues values = new ContentValues();
                        values.put("url", session.getUrl());
                        values.put("title", session.getTitle());
                        db.insert(TABLE, null, values);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        });
    }
}
