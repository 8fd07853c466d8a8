/*
 * Converts the throwable into its full stack trace text and inserts it into the error table.
 */
package com.telnolor;

import android.content.Context;
import android.util.Log;

/**
 * Stores an error with its stack trace for the next upload.
 */
public class ErrorReporter {
    public static void report(Context context, Throwable error) {
        AnalyticsStore.getInstance(context).addError(Log.getStackTraceString(error));
    }
}
