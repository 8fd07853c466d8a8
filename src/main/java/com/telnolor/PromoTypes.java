/*
 * Numbers each promo slot. The arrays are shared and mutable, so callers must not change them.
 */
package com.telnolor;

/**
 * Promo slot types: 0 enter, 1 insert, 2 banner, 3 icon1, 4 exit, 5 custom.
 */
public class PromoTypes {
    public static final int[] allTypes = {0, 1, 2, 3, 4, 5};
    /** The slots whose pictures are wanted first. */
    public static final int[] quickTypes = {0, 1};
}
