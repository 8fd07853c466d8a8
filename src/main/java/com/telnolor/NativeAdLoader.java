/*
 * Starts one native ad request; each ad that loads is set as the value of the bus channel named by
 * request.key, where observers of that key receive it, and the request itself is passed as the
 * listener for failures.
 */
package com.telnolor;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.telnolor.utils.NativeViewBuilder;

/**
 * Requests native ads and posts each one to the bus under the request's key; failures go to the
 * request.
 */
public class NativeAdLoader {
    public static void load(Context context, AdUnit unit, NativeAdOptions options, int numberOfAds,
                            final NativeViewBuilder.NativeAdRequest request) {
        new AdLoader(context, unit.id, options,
                ad -> MessageBus.Holder.INSTANCE.with(request.key, UnifiedNativeAd.class).setValue(ad),
                request).loadAds(numberOfAds);
    }
}
