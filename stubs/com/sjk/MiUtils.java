package com.sjk;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for an outside sign-in service (not rebuilt here): it starts and is asked to sign in,
 * and never signs anyone in.
 */
public class MiUtils {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void login(Activity activity) {
    }
}
