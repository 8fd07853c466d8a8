/*
 * Holds a host surface's pixel format, translucent until a caller changes it.
 */
package com.telnolor;

import android.graphics.PixelFormat;

/**
 * Settings of a host's surface: its pixel format.
 */
public class HostSettings {
    public int pixelFormat = PixelFormat.TRANSLUCENT;
}
