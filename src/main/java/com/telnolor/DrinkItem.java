/*
 * Immutable drink record: resId and bgiId are drawable resource ids, and drinkType is the small
 * number given in DataSource.
 */
package com.telnolor;

/**
 * A drink of the grid: its picture, the background of its glass and its type (the message sound).
 */
public class DrinkItem {
    public final int resId;
    public final int bgiId;
    public final int drinkType;

    public DrinkItem(int resId, int bgiId, int drinkType) {
        this.resId = resId;
        this.bgiId = bgiId;
        this.drinkType = drinkType;
    }
}
