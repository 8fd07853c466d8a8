/*
 * Opens a web dialog on click, with the URL read from a string resource at click time. The public
 * constructor uses the terms URL, and the protected one lets subclasses choose another page.
 */
package com.telnolor;

import android.view.View;

import com.telnolor.activity.MainActivity;

/**
 * Shows the terms page.
 */
public class TermsClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * A string resource id, not the URL itself.
     */
    public final int pageUrl;

    public TermsClickListener(MainActivity activity) {
        this(activity, R.string.terms_url);
    }

    protected TermsClickListener(MainActivity activity, int pageUrl) {
        this.activity = activity;
        this.pageUrl = pageUrl;
    }

    @Override
    public void onClick(View v) {
        SdkHelper.showWebDialog(activity, activity.getString(pageUrl));
    }
}
