/*
 * Inserts one ekv event with the given data, count 1 and duration -1.
 */
package com.telnolor;

import android.content.Context;

/**
 * Records a custom analytics event (ekv) with a data string.
 */
public class EventTracker {
    public static void track(Context context, String event, String data) {
        AnalyticsStore.getInstance(context).addEvent(AnalyticsStore.EKV, event, data, 1, -1);
    }
}
