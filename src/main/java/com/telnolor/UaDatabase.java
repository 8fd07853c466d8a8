/*
 * Lazily opens the app's analytics database file and makes sure the event, page and error tables
 * exist, sharing one connection through the Holder singleton. appContext must be set before the
 * first open. Both methods lock the instance, so reset cannot close the connection while open is
 * replacing it.
 */
package com.telnolor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holder of the analytics database ua.db: its events, pages and errors. reset closes it, and the
 * next use opens it again (a deleted file comes back empty).
 */
public class UaDatabase {
    /**
     * Static and set from outside; open throws a NullPointerException if it is still null.
     */
    public static Context appContext;
    private SQLiteDatabase database;

    /**
     * Holder idiom: INSTANCE is built the first time Holder is used.
     */
    public static class Holder {
        public static final UaDatabase INSTANCE = new UaDatabase();
    }

    public synchronized SQLiteDatabase open() {
        // Also reopens a connection that was closed elsewhere. Each reopen reruns the IF NOT
        // EXISTS creates, so tables missing from a deleted or cleared file come back.
        if (database == null || !database.isOpen()) {
            database = appContext.openOrCreateDatabase("ua.db", Context.MODE_PRIVATE, null);
            // One table holds both ekv and gkv rows, told apart by kind.
            database.execSQL("CREATE TABLE IF NOT EXISTS event (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " kind INTEGER, session_id TEXT, name TEXT, data TEXT, count INTEGER, duration INTEGER, ts INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS page (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " session_id TEXT, name TEXT, start INTEGER, duration INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS error (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " ts INTEGER, message TEXT)");
        }
        return database;
    }

    public synchronized void reset() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
