package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's media content: only its aspect ratio (width / height).
 */
public class MediaContent {
    public final float aspectRatio;

    public MediaContent(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }
}
