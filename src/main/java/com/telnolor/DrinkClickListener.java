/*
 * Click handler for grid tiles that does nothing while the adapter is not clickable. Otherwise it
 * turns off further clicks and stores on the adapter an intent to SurfaceActivity with DRINK_TYPE
 * and BGI_ID extras. It then launches that intent either directly or through the rating dialog.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telnolor.activity.SurfaceActivity;
import com.telnolor.adapter.RecyclerChooseDrinkAdapter;

/**
 * Opens the drinking screen for a drink, once until the grid is clickable again.
 */
public class DrinkClickListener implements View.OnClickListener {
    public final RecyclerChooseDrinkAdapter adapter;
    public final DrinkItem drink;

    public DrinkClickListener(RecyclerChooseDrinkAdapter adapter, DrinkItem drink) {
        this.adapter = adapter;
        this.drink = drink;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.clickable) return;
        // Turned off before launching, so a quick second tap returns at the check above.
        adapter.setClickable(false);
        // Kept on the adapter so the rating dialog's buttons can launch this same intent;
        // adapter.context must be an Activity for the cast below.
        adapter.intent = new Intent(adapter.context, SurfaceActivity.class)
                .putExtra("DRINK_TYPE", drink.drinkType)
                .putExtra("BGI_ID", drink.bgiId);
        // When the rating dialog shows, its buttons launch the intent.
        if (!adapter.showRatingDialog((Activity) adapter.context)) {
            adapter.launchIntent();
        }
    }
}
