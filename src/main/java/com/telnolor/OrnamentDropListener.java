/*
 * Passes the tapped position straight to the activity's water view as the ornament index, so a
 * list position serves directly as that index.
 */
package com.telnolor;

import com.telnolor.activity.SurfaceActivity;

/**
 * Drops the picked ornament into the glass.
 */
public class OrnamentDropListener implements OrnamentClickListener {
    public final SurfaceActivity activity;

    public OrnamentDropListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrnamentClick(int position) {
        SurfaceActivity.getWaterView(activity).addBubble(position);
    }
}
