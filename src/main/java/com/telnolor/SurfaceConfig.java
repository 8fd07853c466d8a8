package com.telnolor;

/**
 * The drinking screen's surface settings.
 */
public class SurfaceConfig extends HostSettings {
}
