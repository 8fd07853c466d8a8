package com.telnolor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.telnolor.adapter.RecyclerChooseDrinkAdapter;

/**
 * "Rate now": opens the app's store page, closes the dialog and opens the chosen drink.
 */
public class RateNowListener implements View.OnClickListener {
    public final RecyclerChooseDrinkAdapter adapter;
    public final Activity activity;
    public final Dialog dialog;

    public RateNowListener(RecyclerChooseDrinkAdapter adapter, Activity activity, Dialog dialog) {
        this.adapter = adapter;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SdkHelper.openAppOrStore(activity, activity.getPackageName(), "utm_drink_rating");
        dialog.dismiss();
        adapter.launchIntent();
    }
}
