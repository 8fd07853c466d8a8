/*
 * Inserts an ekv event: a non-null attribute map is serialized to a JSON object string, and a null
 * map stores null data.
 */
package com.telnolor;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * Records a custom analytics event (ekv) with its attributes, duration and count.
 */
public class EventSender {

    public static class EventSenderInstance {
        public static final EventSender INSTANCE = new EventSender();
    }

    /**
     * Unlike EventTracker, the caller supplies both the count and the duration.
     */
    public void onEvent(Context context, String event, Map<String, Object> attributes, long duration, int count) {
        AnalyticsStore.getInstance(context).addEvent(AnalyticsStore.EKV, event,
                attributes == null ? null : new JSONObject(attributes).toString(), count, duration);
    }
}
