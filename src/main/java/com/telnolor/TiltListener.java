/*
 * Turns accelerometer readings into the water simulation's gravity. It holds WaterSurfaceView's
 * shared LOCK, so other code that takes the same lock waits while gravity changes.
 */
package com.telnolor;

import com.telnolor.view.WaterSurfaceView;

/**
 * Sets the physics gravity from the accelerometer: x grows when the device's left edge is down,
 * the screen's y points down.
 */
public class TiltListener {
    public final WaterSurfaceView view;

    public TiltListener(WaterSurfaceView view) {
        this.view = view;
    }

    public void onTilt(float x, float y) {
        synchronized (WaterSurfaceView.LOCK) {
            PhysicsWorld world = WaterSurfaceView.getPhysicsWorld(view);
            if (world != null) {
                // x is negated because the accelerometer's x and the screen's x run in opposite
                // directions, while y is used as is. A null world is simply skipped.
                world.world.setGravity(-x, y);
            }
        }
    }
}
