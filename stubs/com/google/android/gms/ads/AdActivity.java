package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Stand-in for the ad service's full-screen ad screen (the ad service is not rebuilt here). It is
 * declared in the manifest and kept out of AutoSize's adaptation; it shows nothing.
 */
public class AdActivity extends Activity {
}
