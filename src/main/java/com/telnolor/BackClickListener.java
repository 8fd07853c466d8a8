/*
 * Click handler that forwards to the SurfaceActivity's onBackPressed, so a back button behaves
 * like the system back key.
 */
package com.telnolor;

import android.view.View;

import com.telnolor.activity.SurfaceActivity;

public class BackClickListener implements View.OnClickListener {
    public final SurfaceActivity activity;

    public BackClickListener(SurfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
