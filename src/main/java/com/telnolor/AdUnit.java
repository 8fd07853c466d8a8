/*
 * Value object holding one ad unit id; with no equals override, AdManager's maps compare AdUnit
 * keys by identity.
 */
package com.telnolor;

/**
 * One ad placement: its ad unit id.
 */
public class AdUnit {
    public final String id;

    public AdUnit(String id) {
        this.id = id;
    }
}
