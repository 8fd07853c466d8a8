/*
 * Singleton over the ua.db tables event, page and error, tied to one application context, and
 * every row it writes is tagged with a random session id created per store. All access goes
 * through database(), which calls open on the shared UaDatabase every time. Sending is driven by
 * pendingIds: the trimming callbacks adjust it, takePending hands it over and clears it, and
 * deleteRows removes the sent row ids.
 */
package com.telnolor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The analytics records in ua.db: events (ekv and gkv), page visits of this process's session and
 * errors. pendingIds holds, per table, the rows in the payload being sent; a kind dropped while
 * trimming is taken out of it, so its rows stay for a later send.
 */
public class AnalyticsStore {
    /** Event kinds: custom events, clicks. */
    public static final int EKV = 0, GKV = 1;
    public static final String EVENT = "event", PAGE = "page", ERROR = "error";

    /**
     * Replaced only when a different application context arrives, which also resets and reopens
     * the database.
     */
    private static AnalyticsStore instance;
    public final Context context;
    public final String sessionId = UUID.randomUUID().toString();
    public final Map<String, List<Long>> pendingIds = new HashMap<>();

    private AnalyticsStore(Context context) {
        this.context = context;
    }

    /**
     * One store per application; it opens ua.db for that application.
     */
    public static synchronized AnalyticsStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // getApplicationContext lets activity and application callers share one store. This branch
        // runs only on first use or for a new application, and the new store gets a new sessionId.
        if (instance == null || instance.context != app) {
            UaDatabase.appContext = app;
            UaDatabase.Holder.INSTANCE.reset();
            UaDatabase.Holder.INSTANCE.open();
            instance = new AnalyticsStore(app);
        }
        return instance;
    }

    public SQLiteDatabase database() {
        return UaDatabase.Holder.INSTANCE.open();
    }

    public void addEvent(int kind, String name, String data, int count, long duration) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("session_id", sessionId);
        values.put("name", name);
        values.put("data", data);
        values.put("count", count);
        values.put("duration", duration);
        // ts is wall-clock milliseconds at insert time.
        values.put("ts", System.currentTimeMillis());
        database().insert(EVENT, null, values);
    }

    /**
     * A page is open (duration -1) until endPage closes the latest open page of that name.
     */
    public void startPage(String name) {
        ContentValues values = new ContentValues();
        values.put("session_id", sessionId);
        values.put("name", name);
        values.put("start", System.currentTimeMillis());
        values.put("duration", -1);
        database().insert(PAGE, null, values);
    }

    public void endPage(String name) {
        // Closes only one row: the highest _id with this name that is still open. For example,
        // start 1000 and end 4500 gives duration 3500. With no open row the subquery yields null
        // and no row changes.
        database().execSQL("UPDATE page SET duration = ? - start WHERE _id = "
                        + "(SELECT max(_id) FROM page WHERE name = ? AND duration < 0)",
                new Object[]{System.currentTimeMillis(), name});
    }

    public void addError(String message) {
        ContentValues values = new ContentValues();
        values.put("ts", System.currentTimeMillis());
        values.put("message", message);
        database().insert(ERROR, null, values);
    }

    /**
     * 4 (session) and 1 (pageview) keep the page rows, 0 (events) the event rows.
     */
    public synchronized void onTypeDropped(int type) {
        // Every type other than 0 removes the page list, the same as 4 and 1.
        pendingIds.remove(type == 0 ? EVENT : PAGE);
    }

    /**
     * The trimmed payload keeps at most one session, without its pages, and no events or errors:
     * only that session's page rows go with it; every other row stays for a later send.
     */
    public synchronized void onSessionTrimmed(boolean sessionKept, String trimmedSessionId) {
        List<Long> sent = new ArrayList<>();
        if (sessionKept) {
            // Collects every page row of the kept session, then keeps only the ids that were
            // already pending. For example, rows 5, 6 and 9 with pending 6, 9 and 12 leave 6 and
            // 9.
            try (Cursor c = database().rawQuery("SELECT _id FROM page WHERE session_id = ?", new String[]{trimmedSessionId})) {
                while (c.moveToNext()) {
                    sent.add(c.getLong(0));
                }
            }
            // list creates an empty page list when none exists, so with nothing pending no page
            // row is sent.
            sent.retainAll(list(pendingIds, PAGE));
        }
        // Also runs when no session is kept, which leaves an empty page list as the only entry.
        pendingIds.clear();
        pendingIds.put(PAGE, sent);
    }

    public synchronized Map<String, List<Long>> takePending() {
        // Shallow copy: the lists themselves are handed over and the map is emptied, so a second
        // call returns an empty map until ids are added again.
        Map<String, List<Long>> taken = new HashMap<>(pendingIds);
        pendingIds.clear();
        return taken;
    }

    /**
     * One delete per id; an empty list does nothing, and a null list throws.
     */
    public void deleteRows(String table, List<Long> ids) {
        for (Long id : ids) {
            database().delete(table, "_id = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Returns the stored list, creating and storing an empty one if the table has none, so callers
     * can change the result in place.
     */
    static List<Long> list(Map<String, List<Long>> ids, String table) {
        List<Long> list = ids.get(table);
        if (list == null) {
            list = new ArrayList<>();
            ids.put(table, list);
        }
        return list;
    }
}
