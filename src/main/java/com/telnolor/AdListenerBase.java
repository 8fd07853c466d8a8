/*
 * AdListener subclass that sends the load error code to SdkLogger.debug; all other callbacks keep
 * AdListener's behaviour.
 */
package com.telnolor;

import com.google.android.gms.ads.AdListener;

/**
 * Base of the app's ad listeners: a failed load is logged.
 */
public class AdListenerBase extends AdListener {
    @Override
    public void onAdFailedToLoad(int errorCode) {
        SdkLogger.debug("ad failed to load: " + errorCode);
    }
}
