/*
 * Runs MainActivity.launchChooseDrink with the activity captured at construction. As a Runnable it
 * fits AdManager.show's callback, which runs at once when no ad is loaded.
 */
package com.telnolor;

import com.telnolor.activity.MainActivity;

/**
 * After the main ad: opens the drink grid.
 */
public class BuyClickListener implements Runnable {
    public final MainActivity activity;

    public BuyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.launchChooseDrink(activity);
    }
}
