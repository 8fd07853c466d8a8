/*
 * Holds no fields; Bootstrap.init only keeps the reference it is given.
 */
package com.telnolor;

/**
 * Start-up configuration handed to Bootstrap.init; DEFAULT is the one preset.
 */
public class AppConfig {
    public static final AppConfig DEFAULT = new AppConfig();
}
