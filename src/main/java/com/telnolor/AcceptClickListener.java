/*
 * Click handler for the consent dialog's accept control. It runs policyHelper.accept, dismisses
 * the dialog, and then calls Bootstrap.start, which starts SessionTimer with the activity's
 * application context.
 */
package com.telnolor;

import android.view.View;

import com.telnolor.activity.MainActivity;

/**
 * "Accept" in the consent dialog: records it, closes the dialog and starts the app's services.
 */
public class AcceptClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final MainActivity activity;
    public final PolicyHelper policyHelper;

    public AcceptClickListener(Dialog dialog, MainActivity activity, PolicyHelper policyHelper) {
        this.dialog = dialog;
        this.activity = activity;
        this.policyHelper = policyHelper;
    }

    @Override
    public void onClick(View v) {
        policyHelper.accept();
        dialog.dismiss();
        Bootstrap.start(activity);
    }
}
