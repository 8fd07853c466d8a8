/*
 * Shared AdUnit constants; because AdUnit compares by identity, these single instances are the
 * keys that register, show and the stored ads must share.
 */
package com.telnolor;

/**
 * The app's placements: two full-screen ads and two native panels.
 */
public class AdUnits {
    public static final AdUnit mainAd = new AdUnit("main_interstitial");
    public static final AdUnit chooseDrinkAd = new AdUnit("choose_drink_interstitial");
    public static final AdUnit mainNotifyAd = new AdUnit("main_native");
    public static final AdUnit chooseNotifyAd = new AdUnit("choose_drink_native");
}
