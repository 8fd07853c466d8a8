/*
 * Through one shared instance, closes the analytics page named by the paused activity's simple
 * class name.
 */
package com.telnolor;

import android.app.Activity;

/**
 * Ends the screen's page when it pauses, storing how long it was shown.
 */
public class PauseTracker {

    public static class Holder {
        public static final PauseTracker INSTANCE = new PauseTracker();
    }

    public void trackPause(Activity activity) {
        AnalyticsStore.getInstance(activity).endPage(activity.getClass().getSimpleName());
    }
}
