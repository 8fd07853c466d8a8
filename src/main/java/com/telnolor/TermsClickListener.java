package com.telnolor;

import android.view.View;

import com.telnolor.activity.MainActivity;

/**
 * Shows the terms page.
 */
public class TermsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public TermsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SdkHelper.showWebDialog(activity, activity.getString(R.string.terms_url));
    }
}
