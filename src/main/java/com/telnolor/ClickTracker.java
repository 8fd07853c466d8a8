/*
 * Inserts a gkv event named after the activity's simple class name, with count 1, no data and
 * duration -1.
 */
package com.telnolor;

import android.app.Activity;

/**
 * Records a click on a screen (gkv).
 */
public class ClickTracker {

    public static class Holder {
        public static final ClickTracker INSTANCE = new ClickTracker();
    }

    public void trackClick(Activity activity) {
        AnalyticsStore.getInstance(activity).addEvent(AnalyticsStore.GKV,
                activity.getClass().getSimpleName(), null, 1, -1);
    }
}
