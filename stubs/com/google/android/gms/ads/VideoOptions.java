/*
 * Its builder offers only muting, unlike the real one.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's video options: whether ad videos start muted.
 */
public class VideoOptions {
    public final boolean startMuted;

    VideoOptions(Builder builder) {
        startMuted = builder.startMuted;
    }

    public static class Builder {
        boolean startMuted;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
