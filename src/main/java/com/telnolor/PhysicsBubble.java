/*
 * Ties one physics body to the picture index and drawn size used to render it, plus flags that the
 * world's update sets on each step.
 */
package com.telnolor;

import com.badlogic.gdx.physics.box2d.Body;

/**
 * One ornament in the glass: its body, its picture and how it is drawn.
 */
public class PhysicsBubble {
    public final Body body;
    /**
     * Index into the world's bitmap cache.
     */
    public final int bitmapIndex;
    /** Drawn size in pixels, and the picture's scale to reach it. */
    public final float width, height, scale;
    /**
     * Recomputed by every world update: true while the bubble's lower edge is below the surface.
     */
    public boolean inLiquid;
    /** True until the first entry into the liquid has played its sound. */
    public boolean playSound = true;
    public float angleOffset;

    public PhysicsBubble(Body body, int bitmapIndex, float width, float height, float scale) {
        this.body = body;
        this.bitmapIndex = bitmapIndex;
        this.width = width;
        this.height = height;
        this.scale = scale;
    }
}
