/*
 * Builds the upload payload from the analytics database. Closed page rows are grouped into session
 * objects, event rows of the ekv and gkv kinds become arrays, and error rows become the error
 * array. While reading, it collects each table's row ids into a map. When asked, it swaps that map
 * into the store's pendingIds under the store's lock, which records exactly the rows that went
 * into this payload. getInstance makes a new provider each time, but all of them read through the
 * same store.
 */
package com.telnolor;

import android.database.Cursor;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the stored analytics into one object: sessions (from the closed page visits, with the
 * path of page names and each visit), ekv, gkv and error; empty kinds are left out.
 */
public class SessionDataProvider {
    public final AnalyticsStore store;

    private SessionDataProvider(AnalyticsStore store) {
        this.store = store;
    }

    public static SessionDataProvider getInstance(Context context) {
        return new SessionDataProvider(AnalyticsStore.getInstance(context));
    }

    /**
     * With markPending the ids of the rows read become the store's pending ids.
     */
    public JSONObject buildData(boolean markPending) throws JSONException {
        // Row ids per table, filled as rows are read; they reach the store only when markPending
        // is set.
        Map<String, List<Long>> ids = new HashMap<>();
        JSONObject data = new JSONObject();
        // The linked map keeps sessions in order of their first page row, which is _id order.
        Map<String, JSONObject> sessions = new LinkedHashMap<>();
        // Rows with a negative duration are skipped, so they are neither sent nor marked pending.
        try (Cursor c = store.database().rawQuery(
                "SELECT _id, session_id, name, start, duration FROM page WHERE duration >= 0 ORDER BY _id", null)) {
            while (c.moveToNext()) {
                JSONObject session = sessions.get(c.getString(1));
                if (session == null) {
                    // start_time comes from the session's first page row, since rows arrive in _id
                    // order.
                    session = new JSONObject().put("id", c.getString(1)).put("start_time", c.getLong(3))
                            .put("duration", 0L).put("pages", new JSONArray()).put("autopages", new JSONArray());
                    sessions.put(c.getString(1), session);
                }
                JSONArray pages = session.getJSONArray("pages");
                // Consecutive repeats collapse: visits A, A, B, A give the path [A, B, A], while
                // autopages keeps all four visits.
                if (pages.length() == 0 || !pages.getString(pages.length() - 1).equals(c.getString(2))) {
                    pages.put(c.getString(2));
                }
                session.getJSONArray("autopages").put(new JSONObject().put("page_name", c.getString(2))
                        .put("start", c.getLong(3)).put("duration", c.getLong(4)));
                // Sums the visits' durations, so gaps between pages are not counted; visits of
                // 1000 and 500 ms give 1500.
                session.put("duration", session.getLong("duration") + c.getLong(4));
                // Overwritten by each row, so end_time ends up as the last visit's start plus its
                // duration.
                session.put("end_time", c.getLong(3) + c.getLong(4));
                // Every page row read is recorded, including one that only adds to autopages.
                AnalyticsStore.list(ids, AnalyticsStore.PAGE).add(c.getLong(0));
            }
        }
        if (!sessions.isEmpty()) {
            // Left out when there is no closed visit, so an empty store yields an object with no
            // keys.
            data.put("sessions", new JSONArray(sessions.values()));
        }
        // ekv and gkv rows share the event table and differ only by kind; both record their ids
        // under EVENT.
        putEvents(data, "ekv", AnalyticsStore.EKV, ids);
        putEvents(data, "gkv", AnalyticsStore.GKV, ids);
        JSONArray errors = new JSONArray();
        try (Cursor c = store.database().rawQuery("SELECT _id, ts, message FROM error ORDER BY _id", null)) {
            while (c.moveToNext()) {
                // Only ts and message are sent; the row id is kept just for the pending map.
                errors.put(new JSONObject().put("ts", c.getLong(1)).put("error", c.getString(2)));
                AnalyticsStore.list(ids, AnalyticsStore.ERROR).add(c.getLong(0));
            }
        }
        if (errors.length() > 0) {
            data.put("error", errors);
        }
        // Clearing and refilling under the store's monitor means no other thread that locks the
        // store sees a half-filled map. With markPending false, the previous pending ids stay
        // untouched.
        if (markPending) {
            synchronized (store) {
                store.pendingIds.clear();
                store.pendingIds.putAll(ids);
            }
        }
        return data;
    }

    /**
     * Reads every event row of one kind in _id order into an array under key, adds nothing when
     * there are none, and appends the row ids to ids under EVENT.
     */
    private void putEvents(JSONObject data, String key, int kind, Map<String, List<Long>> ids) throws JSONException {
        JSONArray events = new JSONArray();
        try (Cursor c = store.database().rawQuery(
                "SELECT _id, name, data, count, duration, ts FROM event WHERE kind = ? ORDER BY _id",
                new String[]{String.valueOf(kind)})) {
            while (c.moveToNext()) {
                JSONObject event = new JSONObject().put("id", c.getString(1)).put("ts", c.getLong(5));
                // data is optional; a NULL column leaves the key out instead of writing null.
                if (!c.isNull(2)) event.put("data", c.getString(2));
                // Only ekv rows carry count and duration; gkv events have just id, ts and the
                // optional data.
                if (kind == AnalyticsStore.EKV) event.put("count", c.getInt(3)).put("duration", c.getLong(4));
                events.put(event);
                AnalyticsStore.list(ids, AnalyticsStore.EVENT).add(c.getLong(0));
            }
        }
        if (events.length() > 0) {
            data.put(key, events);
        }
    }
}
