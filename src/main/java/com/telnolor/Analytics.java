/*
 * Stores the app key and channel in SdkConfigManager's settings with a synchronous commit, so both
 * values are on disk when init returns.
 */
package com.telnolor;

import android.content.Context;

/**
 * Analytics start-up: the app key and channel go into the SDK settings.
 */
public class Analytics {
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        SdkConfigManager.getInstance(context).settings.edit()
                .putString(SdkConfigManager.APP_KEY, appKey)
                .putString(SdkConfigManager.CHANNEL, channel)
                .commit();
    }
}
