package com.telnolor;

/**
 * A point in physics units (metres; 120 pixels each).
 */
public class PointF2 {
    public final float x, y;

    public PointF2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
