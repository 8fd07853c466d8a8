package com.telnolor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of a package (with its referrer) from the application context, so no
 * screen's startActivity filter is involved.
 */
public class BrowserOpener {
    public static Context context;

    public static void prepare(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void open(Context ctx, String details) {
        prepare(ctx);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + details));
        // NEW_TASK is required when an activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures, such as no app handling market links, are logged rather than thrown.
            SdkLogger.error(e);
        }
    }
}
