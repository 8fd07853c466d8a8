/*
 * Fills an AdMob unified native ad view with ads delivered over a message bus, set up through a
 * fluent builder. Calls must come in order: create, then bindActivity to take the activity's root
 * content view, then the bind and addHiddenView calls that look up child views in it, then load.
 * load asks NativeAdLoader for ads under a key and observes the MessageBus channel with that key;
 * each accepted ad destroys the previous one, fills whichever views were bound and sizes the media
 * view. On the owner's ON_DESTROY, the current ad is destroyed and every view reference is
 * dropped.
 */
package com.telnolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.telnolor.AdListenerBase;
import com.telnolor.AdUnit;
import com.telnolor.MessageBus;
import com.telnolor.NativeAdLoader;
import com.telnolor.R;

import java.util.ArrayList;
import java.util.List;

public class NativeViewBuilder implements LifecycleObserver {

    public View rootView;
    public UnifiedNativeAdView adView;
    public MediaView mediaView;
    public ImageView iconView;
    public TextView headlineView;
    public TextView bodyView;
    public TextView callToActionView;
    public UnifiedNativeAd nativeAd;

    /**
     * Views added by addHiddenView, hidden each time an ad is shown; null until the first such
     * call.
     */
    public List<View> hiddenViews;


    /**
     * The key goes both into the request handed to the loader and into the bus channel observed
     * below.
     */
    public void load(Context ctx, int numberOfAds, final AdUnit adUnit, final LifecycleOwner lifecycleOwner, final String key) {
        // Registering here lets onDestory release the ad and views when the owner is destroyed.
        lifecycleOwner.getLifecycle().addObserver(this);
        final NativeAdRequest request = new NativeAdRequest(key);
        // Video ads start muted, and the AdChoices icon is placed top right.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build();

        NativeAdLoader.load(ctx, adUnit, adOptions, numberOfAds, request);

        // Each value on the channel runs the body below; any exception in it is caught and the ad
        // is ignored, including the one from checkActivityBound when bindActivity was never called
        // or onDestory has cleared the root.
        MessageBus.Holder.INSTANCE.with(key, UnifiedNativeAd.class).observe(lifecycleOwner, new Observer<UnifiedNativeAd>() {
            @Override
            public void onChanged(@Nullable UnifiedNativeAd unifiedNativeAd) {
                try {

                    checkActivityBound();

                    // A null ad, or one without media content, is rejected; the throw lands in the
                    // catch below and the shown ad stays.
                    if (unifiedNativeAd == null || unifiedNativeAd.getMediaContent() == null) {
                        throw new IllegalArgumentException("UnifiedNativeAd or mediaContent can not be null");
                    }

                    // The previous ad is destroyed once the new one is accepted.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = unifiedNativeAd;

                    // The ad view is made visible only for an ad that passed the check above.
                    adView.setVisibility(View.VISIBLE);

                    // Must run after nativeAd is assigned, because it reads the media content's
                    // aspect ratio.
                    adjustMediaHeight();

                    if (iconView != null) {
                        NativeAd.Image icon = nativeAd.getIcon();

                        if (icon != null) {
                            adView.setIconView(iconView);
                            iconView.setImageDrawable(icon.getDrawable());
                        } else {
                            // Without an icon, the view is hidden instead of being left empty.
                            iconView.setVisibility(View.GONE);
                        }
                    }

                    if (headlineView != null) {
                        String headline = nativeAd.getHeadline();
                        // The headline is registered and set even when it is null.
                        adView.setHeadlineView(headlineView);
                        headlineView.setText(headline);
                    }

                    if (bodyView != null) {
                        String body = nativeAd.getBody();

                        if (body != null) {
                            adView.setBodyView(bodyView);
                            bodyView.setText(body);
                        } else {
                            bodyView.setVisibility(View.GONE);
                        }
                    }

                    if (callToActionView != null) {
                        String callToAction = nativeAd.getCallToAction();
                        // Without call-to-action text, the view is not registered and keeps its
                        // previous text.
                        if (callToAction != null) {
                            adView.setCallToActionView(callToActionView);
                            callToActionView.setText(callToAction);
                        }
                    }

                    // Hide the views registered through addHiddenView.
                    if (hiddenViews != null) {
                        for (View view : hiddenViews) {
                            view.setVisibility(View.GONE);
                        }
                    }

                    // Called last, after every asset view is assigned to the ad view, so those
                    // views are in place when the ad is registered.
                    adView.setNativeAd(nativeAd);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Needs nativeAd and adView set, and returns at once when no media view was bound.
     */
    public final void adjustMediaHeight() {
        if (mediaView == null) return;
        adView.setMediaView(mediaView);
        float ratio = nativeAd.getMediaContent().getAspectRatio();
        // Only media wider than 9:16 (ratio above 0.5625) get a computed height: the screen width
        // minus v16_9width on each side, divided by the ratio. Example: a 1080 px screen, a 20 px
        // margin and a 16:9 ratio of about 1.778 give 1040 / 1.778 ≈ 585 px.
        if (ratio > 9 / 16f) {
            Resources resources = adView.getResources();
            float v16_9width = resources.getDimension(R.dimen.v16_9width);
            int screenWidthInPix = adView.getContext().getResources().getDisplayMetrics().widthPixels;
            float mediaHeight = (screenWidthInPix - v16_9width * 2) / ratio;
            ViewGroup.LayoutParams params = mediaView.getLayoutParams();
            // The float height is truncated to whole pixels.
            params.height = (int) mediaHeight;
            mediaView.setLayoutParams(params);
        }
        // Posted to the current thread's looper, so the height is read in a later message rather
        // than right after setLayoutParams; mediaView is checked again because onDestory may have
        // cleared it by then.
        new Handler(Looper.myLooper()).post(() -> {
            if (mediaView != null) {
                int mediaMaxHeight = (int) mediaView.getResources().getDimension(R.dimen.mediaMaxHeight);
                // Any height above mediaMaxHeight, whether computed above or produced by layout,
                // is capped to it.
                if (mediaView
                        .getHeight() > mediaMaxHeight) {
                    ViewGroup.LayoutParams params = mediaView.getLayoutParams();
                    params.height = mediaMaxHeight;
                    mediaView.setLayoutParams(params);
                }
            }
        });
    }


    public static NativeViewBuilder create() {
        return new NativeViewBuilder();
    }


    public NativeViewBuilder bindAdView(int resId) {
        checkActivityBound();
        adView = rootView.findViewById(resId);
        return this;
    }

    /**
     * Guards every bind and each ad delivery; rootView is set only by bindActivity and cleared by
     * onDestory.
     */
    public final void checkActivityBound() {
        if (this.rootView == null) {
            throw new IllegalArgumentException("please set bindActivity first");
        }
    }

    /**
     * A missing id leaves mediaView null, and adjustMediaHeight then does nothing; the same null
     * checks skip unbound icon, headline, body and call-to-action views.
     */
    public NativeViewBuilder bindMediaView(int resId) {
        checkActivityBound();
        mediaView = rootView.findViewById(resId);

        return this;
    }


    public NativeViewBuilder bindIconView(int resId) {
        checkActivityBound();
        iconView = rootView.findViewById(resId);

        return this;
    }


    public NativeViewBuilder bindHeadlineView(int resId) {
        checkActivityBound();
        headlineView = rootView.findViewById(resId);

        return this;
    }

    public NativeViewBuilder bindBodyView(int resId) {
        checkActivityBound();
        bodyView = rootView.findViewById(resId);

        return this;
    }

    public NativeViewBuilder bindCallToActionView(int resId) {
        checkActivityBound();
        callToActionView = rootView.findViewById(resId);

        return this;
    }

    public NativeViewBuilder addHiddenView(int resId) {
        checkActivityBound();

        if (hiddenViews == null) {
            hiddenViews = new ArrayList<>();
        }
        // Each call appends, so an id added twice appears twice in the list.
        hiddenViews.add(rootView.findViewById(resId));
        return this;
    }

    /**
     * Takes the first child of the activity's content frame, the root of the layout set with
     * setContentView, so the activity must already have its content set.
     */
    public NativeViewBuilder bindActivity(Activity act) {
        ViewGroup viewGroup = act.findViewById(android.R.id.content);
        rootView = viewGroup.getChildAt(0);
        return this;
    }

    /**
     * Carries the bus key with the ad request; its other behaviour comes from AdListenerBase.
     */
    public static class NativeAdRequest extends AdListenerBase {
        public String key;

        public NativeAdRequest(String key) {
            this.key = key;
        }
    }


    /**
     * Destroys the current nativeAd, drops every view reference and stops observing the owner.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestory(LifecycleOwner owner) {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        rootView = null;
        adView = null;
        mediaView = null;
        iconView = null;
        headlineView = null;
        bodyView = null;
        callToActionView = null;
        if (hiddenViews != null) {
            hiddenViews.clear();
            hiddenViews = null;
        }
        // Removed last, after the ad and views are released, so this builder gets no further
        // lifecycle events from this owner.
        owner.getLifecycle().removeObserver(this);
    }

}
