/*
 * Static holder of the application and config, plus start-up steps run in order. init stores the
 * references, prepare queues the store opening on the single background thread and sets ready once
 * it is done, and start begins the SessionTimer.
 */
package com.telnolor;

import android.app.Activity;
import android.app.Application;

/**
 * Start-up of the app's services: prepare opens the analytics store in the background and then
 * marks the app ready; start begins the session timer that uploads the analytics.
 */
public class Bootstrap {
    public static Application application;
    public static AppConfig config;
    /**
     * Volatile because it is written on the executor thread and read through isReady on other
     * threads.
     */
    private static volatile boolean ready;

    public static void init(Application app, AppConfig appConfig) {
        application = app;
        config = appConfig;
    }

    public static void prepare(Activity activity) {
        final Application app = activity.getApplication();
        GameThreads.executor.execute(() -> {
            AnalyticsStore.getInstance(app);
            ready = true;
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static void start(Activity activity) {
        SessionTimer.start(activity.getApplicationContext());
    }
}
