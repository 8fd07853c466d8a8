/*
 * Reads APP_KEY from the SDK config and gives an empty string when it is unset.
 */
package com.telnolor;

import android.content.Context;

/**
 * The key that codex 0 encrypts with: the app key from the settings.
 */
public class ChannelProvider {
    public static String getChannelKey(Context context) {
        return SdkHelper.getConfigValue(context, SdkConfigManager.APP_KEY, "");
    }
}
