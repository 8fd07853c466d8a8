/*
 * Records acceptance as true under "policy_accepted" in the studio preferences; nothing here ever
 * sets it back to false.
 */
package com.telnolor;

import com.telnolor.activity.MainActivity;

/**
 * Remembers that the user accepted the terms and the privacy policy.
 */
public class PolicyHelper {
    public static final String ACCEPTED = "policy_accepted";
    public final MainActivity activity;

    public PolicyHelper(MainActivity activity) {
        this.activity = activity;
    }

    public void accept() {
        SdkHelper.putStudioBoolean(activity, ACCEPTED, true);
    }
}
