/*
 * Click handler for a rating dialog's "Later" button. It dismisses the dialog first and then has
 * the drink adapter launch its intent, so the user goes on to the chosen drink without rating. The
 * fields are public and final, so RateNowListener can reach the activity.
 */
package com.telnolor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.telnolor.adapter.RecyclerChooseDrinkAdapter;

/**
 * "Later": closes the dialog and opens the chosen drink.
 */
public class RateLaterListener implements View.OnClickListener {
    public final RecyclerChooseDrinkAdapter adapter;
    public final Activity activity;
    public final Dialog dialog;

    public RateLaterListener(RecyclerChooseDrinkAdapter adapter, Activity activity, Dialog dialog) {
        this.adapter = adapter;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        adapter.launchIntent();
    }
}
