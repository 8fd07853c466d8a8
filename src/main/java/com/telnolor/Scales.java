/*
 * Holds static width and height multipliers that WaterDrop uses to size and speed its drops; both
 * stay 0 until set.
 */
package com.telnolor;

/**
 * Screen size against the design size, set by the drinking screen.
 */
public class Scales {
    public static float widthScale;
    public static float heightScale;
}
