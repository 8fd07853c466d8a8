/*
 * Reuses the terms click behaviour but with the privacy policy address resource.
 */
package com.telnolor;

import com.telnolor.activity.MainActivity;

/**
 * Shows the privacy policy page.
 */
public class PolicyClickListener extends TermsClickListener {
    public PolicyClickListener(MainActivity activity) {
        super(activity, R.string.policy_url);
    }
}
