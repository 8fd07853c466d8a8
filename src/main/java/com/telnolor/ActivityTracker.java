/*
 * Writes a page row to AnalyticsStore named after the resumed activity's simple class name.
 */
package com.telnolor;

import android.app.Activity;

/**
 * Starts a page of the analytics session when a screen resumes.
 */
public class ActivityTracker {
    public static void trackResume(Activity activity) {
        AnalyticsStore.getInstance(activity).startPage(activity.getClass().getSimpleName());
    }
}
