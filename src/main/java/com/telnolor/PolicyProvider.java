package com.telnolor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The latent upload policy from the settings: "latent" "1" turns it on, "latent_interval" is the
 * window in milliseconds (30000 by default), and each device waits its own part of it.
 */
public class PolicyProvider {
    public final boolean latent;
    public final long interval;
    public final String deviceId;

    private PolicyProvider(boolean latent, long interval, String deviceId) {
        this.latent = latent;
        this.interval = interval;
        this.deviceId = deviceId;
    }

    public static PolicyProvider create(Context context, String deviceId) {
        SharedPreferences settings = SdkConfigManager.getInstance(context).settings;
        return new PolicyProvider("1".equals(settings.getString("latent", "0")),
                Long.parseLong(settings.getString("latent_interval", "30000")), deviceId);
    }

    public boolean isLatentEnabled() {
        return latent;
    }

    public long getLatency() {
        return Math.abs((long) deviceId.hashCode()) % interval;
    }
}
