/*
 * The real class is abstract and comes only from a loader.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MediaContent;

/**
 * Stand-in for the ad service's native ad: the assets that the app shows.
 */
public class UnifiedNativeAd extends NativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public final String headline;
    public final String body;
    public final String callToAction;
    public final NativeAd.Image icon;
    public final MediaContent mediaContent;
    public boolean destroyed;

    public UnifiedNativeAd(String headline, String body, String callToAction, NativeAd.Image icon,
                           MediaContent mediaContent) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.mediaContent = mediaContent;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /**
     * Only sets a flag; the real destroy frees the ad.
     */
    public void destroy() {
        destroyed = true;
    }
}
