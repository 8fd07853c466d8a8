package com.telnolor;

import android.view.View;

import com.telnolor.activity.MainActivity;

/**
 * Shows the privacy policy page.
 */
public class PolicyClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PolicyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SdkHelper.showWebDialog(activity, activity.getString(R.string.policy_url));
    }
}
