/*
 * Keeps the SDK's settings in a private SharedPreferences file named sdk_config, which is exposed
 * as a public field for reads and edits under the key constants. One static instance is cached. It
 * is rebuilt whenever a different application context arrives, so a new application gets its own
 * preferences.
 */
package com.telnolor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The analytics SDK's settings: app key, channel, codec ("codex"), upload address and upload
 * policy.
 */
public class SdkConfigManager {
    public static final String APP_KEY = "appkey";
    public static final String CHANNEL = "channel";
    public static final String UPLOAD_URL = "upload_url";

    private static SdkConfigManager instance;
    public final Context context;
    public final SharedPreferences settings;

    private SdkConfigManager(Context context) {
        this.context = context;
        settings = context.getSharedPreferences("sdk_config", Context.MODE_PRIVATE);
    }

    /**
     * One instance per application.
     */
    public static synchronized SdkConfigManager getInstance(Context context) {
        // Compares by identity against the application context, so every Activity of the same app
        // reuses the instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SdkConfigManager(context.getApplicationContext());
        }
        return instance;
    }
}
