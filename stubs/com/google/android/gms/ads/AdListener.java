/*
 * Lacks click and impression callbacks.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: the events the stand-in loaders report.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
