/*
 * Sets appContext in attachBaseContext, which runs before onCreate, so code reached during
 * onCreate already sees it; onCreate only calls the superclass.
 */
package com.telnolor;

import android.app.Application;
import android.content.Context;

/**
 * The app's base Application: it publishes itself as the context of the analytics helpers as soon
 * as it is attached.
 */
public class BaseApplication extends Application {
    public static Context appContext;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
