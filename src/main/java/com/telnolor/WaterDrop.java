/*
 * Creates drops with a random frame, width, horizontal position, sway and rise speed, scaled by
 * Scales so sizes follow the screen. All state is in public fields for other code to move and
 * draw.
 */
package com.telnolor;

import java.util.Random;

/**
 * A rising drop in the liquid, with a random picture, width, sway and speed.
 */
public class WaterDrop {
    /** Sideways steps of a swaying drop, times its swayAmount. */
    public static final float[] swayPattern = {-1f, -0.5f, 0f, 0.5f, 1f, 0.5f, 0f, -0.5f};
    private static final Random RANDOM = new Random();

    public int frameIndex;
    public float width, height, left, bottom;
    public float swayAmount, riseSpeed;
    public int swayIndex;

    /**
     * Starts at a random height between top and bottom.
     */
    public WaterDrop(int frameCount, float left, float top, float right, float bottom) {
        // Picks a starting bottom uniformly in [top, bottom), then defers to the other
        // constructor.
        this(frameCount, left, right, top + RANDOM.nextFloat() * (bottom - top));
    }

    /**
     * Starts at bottom.
     */
    public WaterDrop(int frameCount, float left, float right, float bottom) {
        // frameCount must be positive, or nextInt throws.
        frameIndex = RANDOM.nextInt(frameCount);
        // Design width 12 to 48, times widthScale; with widthScale 2, a draw of 0.5 gives (12 +
        // 18) * 2 = 60.
        width = (12 + RANDOM.nextFloat() * 36) * Scales.widthScale;
        // The random offset spans right - left - width, so a drop narrower than the region fits
        // entirely inside [left, right].
        this.left = left + RANDOM.nextFloat() * (right - left - width);
        this.bottom = bottom;
        // swayAmount lies in [0.5, 2), and swayIndex is a random starting step in swayPattern.
        swayAmount = 0.5f + RANDOM.nextFloat() * 1.5f;
        swayIndex = RANDOM.nextInt(swayPattern.length);
        // Design speed 2 to 8, times heightScale.
        riseSpeed = (2 + RANDOM.nextFloat() * 6) * Scales.heightScale;
    }
}
