package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service's media view: the stand-in's media is a plain colour.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The real view draws the ad's media instead.
        setBackgroundColor(Color.rgb(0x90, 0xCA, 0xF9));
    }
}
