/*
 * Implements the splash video's ready callback and only holds the SplashActivity it was built
 * with, in a public field that listeners can read.
 */
package com.telnolor;

import com.telnolor.activity.SplashActivity;
import com.telnolor.view.SplashVideoView;

/**
 * Gives the splash video's listeners the splash screen.
 */
public class SplashActivityRef implements SplashVideoView.VideoReadyCallback {
    public final SplashActivity activity;

    public SplashActivityRef(SplashActivity activity) {
        this.activity = activity;
    }
}
