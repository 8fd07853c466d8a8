/*
 * Reads the latent flag and window once at creation, and derives each device's fixed delay from
 * its id.
 */
package com.telnolor;

import android.content.Context;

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
        // A non-numeric "latent_interval" makes parseLong throw NumberFormatException.
        return new PolicyProvider("1".equals(SdkHelper.getConfigValue(context, "latent", "0")),
                Long.parseLong(SdkHelper.getConfigValue(context, "latent_interval", "30000")), deviceId);
    }

    public boolean isLatentEnabled() {
        return latent;
    }

    public long getLatency() {
        // Widening to long before abs keeps Integer.MIN_VALUE positive; a hash of -45 with the
        // default window gives 45 ms. The window must be positive.
        return Math.abs((long) deviceId.hashCode()) % interval;
    }
}
