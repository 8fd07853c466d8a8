/*
 * Extends the "Later" behavior by first opening this app's own store entry, passing its package
 * name and a campaign tag. After that it runs the shared dismiss-and-launch step, so opening the
 * store always comes before continuing to the drink.
 */
package com.telnolor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.telnolor.adapter.RecyclerChooseDrinkAdapter;

/**
 * "Rate now": opens the app's store page, then closes the dialog and opens the chosen drink.
 */
public class RateNowListener extends RateLaterListener {

    public RateNowListener(RecyclerChooseDrinkAdapter adapter, Activity activity, Dialog dialog) {
        super(adapter, activity, dialog);
    }

    @Override
    public void onClick(View v) {
        SdkHelper.openAppOrStore(activity, activity.getPackageName(), "utm_drink_rating");
        // Reuses the parent's dismiss-then-launch, so both buttons end on the same screen.
        super.onClick(v);
    }
}
