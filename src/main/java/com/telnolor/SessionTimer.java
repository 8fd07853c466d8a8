/*
 * Runs the SDK's periodic upload check on its own HandlerThread. start posts a runnable that first
 * fires after one interval and then calls SdkHelper.triggerIfReady every interval ms. The same
 * handler sends the waiting envelopes whenever it receives SEND. All state is static, so a process
 * has one timer.
 */
package com.telnolor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * The upload thread of one application: every interval it asks SdkHelper.triggerIfReady to send,
 * and message 273 sends the waiting envelopes again.
 */
public class SessionTimer {
    public static final int SEND = 273;
    /**
     * In milliseconds. It is read each time the runnable reschedules, so a change takes effect
     * after the current wait.
     */
    public static long interval = 30000;

    public static volatile boolean running;
    public static Handler handler;
    public static Context context;

    public static synchronized void start(Context appContext) {
        // A second start with the same context does nothing. A different context quits the old
        // looper, which also drops its queued runnable, and builds a new thread.
        if (running && context == appContext) return;
        if (handler != null) handler.getLooper().quit();
        context = appContext;
        HandlerThread thread = new HandlerThread("SessionTimer");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SEND) NetworkUtils.sendPending(appContext, null);
            }
        };
        running = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkHelper.triggerIfReady(appContext, null);
                // Reschedules itself after each check, giving a fixed gap between runs rather than
                // a fixed rate.
                handler.postDelayed(this, interval);
            }
        }, interval);
    }
}
