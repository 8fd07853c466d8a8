/*
 * Immutable pair of an advertising id and a limit-tracking flag, both set once in the constructor.
 */
package com.telnolor;

/**
 * The advertising id and whether the user limits ad tracking.
 */
public class AdIdInfo {
    public final String id;
    public final boolean limitAdTracking;

    public AdIdInfo(String id, boolean limitAdTracking) {
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }
}
