/*
 * Sends SDK debug messages and exceptions to logcat under one tag; errors carry an empty message
 * plus the stack trace.
 */
package com.telnolor;

import android.util.Log;

public class SdkLogger {
    public static final String TAG = "SdkHelper";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable error) {
        Log.e(TAG, "", error);
    }
}
