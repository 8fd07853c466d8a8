/*
 * The real loader is made by a Builder and given an AdRequest; this one reaches no network, and
 * one main-looper post fills any non-empty unit with numberOfAds ads, then calls onAdLoaded once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the ad service's native ad loader. The stand-in network fills every request on
 * the main looper with ads whose headline names the ad unit, a body, a call to action, a plain
 * colour icon and 16:9 media. A request without an ad unit fails with code 1 (invalid request).
 */
public class AdLoader {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public final Context context;
    public final String adUnitId;
    public final NativeAdOptions options;
    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded;
    public final AdListener listener;

    public AdLoader(Context context, String adUnitId, NativeAdOptions options,
                    UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded, AdListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.options = options;
        this.onLoaded = onLoaded;
        this.listener = listener;
    }

    public void loadAds(int numberOfAds) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                return;
            }
            for (int i = 0; i < numberOfAds; i++) {
                onLoaded.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Ad for " + adUnitId,
                        "An ad from the stand-in network", "Install",
                        new NativeAd.Image(new ColorDrawable(Color.rgb(0x43, 0xA0, 0x47))),
                        new MediaContent(16 / 9f)));
            }
            listener.onAdLoaded();
        });
    }
}
