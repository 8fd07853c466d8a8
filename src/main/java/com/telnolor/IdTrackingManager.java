/*
 * Keeps one record per process of the device id and the time it was read; refresh builds that
 * record anew each time it runs.
 */
package com.telnolor;

import android.content.Context;

/**
 * The id-tracking record sent in each envelope header: the device id and when it was read.
 */
public class IdTrackingManager {
    private static IdTrackingManager instance;
    public final Context context;
    private EnvelopeWriter tracking;

    private IdTrackingManager(Context context) {
        this.context = context;
    }

    public static synchronized IdTrackingManager getInstance(Context context) {
        // A different application context replaces the instance, dropping any record built for the
        // old one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new IdTrackingManager(context.getApplicationContext());
        }
        return instance;
    }

    public void refresh() {
        tracking = new EnvelopeWriter(DeviceIdProvider.get(context), System.currentTimeMillis());
    }

    /**
     * Null until refresh has run at least once on this instance.
     */
    public EnvelopeWriter getTracking() {
        return tracking;
    }
}
