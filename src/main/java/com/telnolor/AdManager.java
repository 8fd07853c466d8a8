/*
 * Singleton that keeps three maps: screen to related screens, screen to ad units, and ad unit to
 * its single InterstitialAd. Each unit's InterstitialAd is created on its first load. Its listener
 * runs and clears the pending close callback, then reloads, so a shown ad is refilled for the next
 * show. show stores the callback per unit, so a second show of the same unit before the ad closes
 * replaces the first callback.
 */
package com.telnolor;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The full-screen ads: each screen is registered with its related screens and its units; init
 * loads every registered unit, attach loads what a screen and its related screens still lack, and
 * show runs the callback when the shown ad closes, or at once when none is loaded.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public final Map<Class, List<Class>> relatedScreens = new HashMap<>();
    public final Map<Class, List<AdUnit>> screenUnits = new HashMap<>();
    public final Map<AdUnit, InterstitialAd> ads = new HashMap<>();
    private final Map<AdUnit, Runnable> closeCallbacks = new HashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void register(Class screen, List<Class> related, List<AdUnit> units) {
        relatedScreens.put(screen, related);
        screenUnits.put(screen, units);
    }

    public void init(Activity activity) {
        for (List<AdUnit> units : screenUnits.values()) {
            for (AdUnit unit : units) {
                load(activity, unit);
            }
        }
    }

    /**
     * Checks the activity's own class first, then its related screens, and loads only units that
     * have no ad or whose ad is not loaded. For example, a screen registered with one related
     * screen, and one unit on each, leads to two units being checked.
     */
    public void attach(Activity activity) {
        List<Class> screens = new ArrayList<>();
        screens.add(activity.getClass());
        List<Class> related = relatedScreens.get(activity.getClass());
        if (related != null) screens.addAll(related);
        for (Class screen : screens) {
            List<AdUnit> units = screenUnits.get(screen);
            if (units == null) continue;
            for (AdUnit unit : units) {
                InterstitialAd ad = ads.get(unit);
                if (ad == null || !ad.isLoaded()) load(activity, unit);
            }
        }
    }

    /**
     * The callback may be null.
     */
    public void show(Activity activity, AdUnit unit, Runnable callback) {
        InterstitialAd ad = ads.get(unit);
        if (ad != null && ad.isLoaded()) {
            // Stored before show so that onAdClosed can find it; a null callback stored here
            // leaves nothing to run on close.
            closeCallbacks.put(unit, callback);
            ad.show();
        } else if (callback != null) {
            callback.run();
        }
    }

    /**
     * Reuses the unit's existing ad when there is one, so the listener is attached only once per
     * unit; every call still ends in loadAd.
     */
    private void load(Activity activity, final AdUnit unit) {
        InterstitialAd ad = ads.get(unit);
        if (ad == null) {
            final InterstitialAd created = new InterstitialAd(activity.getApplicationContext(), unit.id);
            created.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Runnable callback = closeCallbacks.remove(unit);
                    if (callback != null) callback.run();
                    // Reloads after closing so the next show finds a loaded ad.
                    created.loadAd();
                }
            });
            ads.put(unit, created);
            ad = created;
        }
        ad.loadAd();
    }
}
