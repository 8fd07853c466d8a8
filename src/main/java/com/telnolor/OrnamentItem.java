/*
 * Pairs an ornament with the drawable resource id that is decoded for its picture.
 */
package com.telnolor;

/**
 * An ornament that can be dropped into the glass: its picture.
 */
public class OrnamentItem {
    public final int resId;

    public OrnamentItem(int resId) {
        this.resId = resId;
    }
}
