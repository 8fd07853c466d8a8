/*
 * Static flag, off by default; log forwards to SdkLogger.debug only while enabled is true.
 */
package com.telnolor;

/**
 * Debug switch of the analytics helpers.
 */
public class DebugFlags {
    public static boolean enabled = false;

    public static void log(String message) {
        if (enabled) SdkLogger.debug(message);
    }
}
