/*
 * Maps each orientation reading to a signed tilt and passes it to the view; readings taken while
 * the device lies flat are skipped.
 */
package com.telnolor;

import android.content.Context;
import android.view.OrientationEventListener;

import com.telnolor.view.WaterSurfaceView;

/**
 * Turns the device's orientation (0..359 degrees, clockwise) into the glass tilt (-180..180).
 */
public class OrientationListener extends OrientationEventListener {
    public final WaterSurfaceView view;

    public OrientationListener(WaterSurfaceView view, Context context, int rate) {
        super(context, rate);
        this.view = view;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) return;
        // 90 stays 90, 180 stays 180, 181 becomes -179 and 270 becomes -90.
        WaterSurfaceView.setTiltAngle(view, orientation > 180 ? orientation - 360 : orientation);
    }
}
