/*
 * Sets up the application process. MultiDex is installed on attach. onCreate then runs the startup
 * steps in a fixed order: Bootstrap is initialised before the base class's onCreate, and the
 * lifecycle callbacks, utilities, analytics and screen-size adaptation are set up after it.
 */
package com.telnolor.globle;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdActivity;
import com.telnolor.Analytics;
import com.telnolor.AppConfig;
import com.telnolor.BaseApplication;
import com.telnolor.Bootstrap;
import com.sjk.MiUtils;

import androidx.multidex.MultiDex;

import me.jessyan.autosize.AutoSizeConfig;

public class DrinkApplication extends BaseApplication {

    /**
     * Loads the callbacks class by name through the app's class loader and registers a new
     * instance; any failure, such as a missing class or a wrong type, is rethrown unchecked and
     * stops start-up.
     */
    public static void putCallback(Application application) {
        try {
            ClassLoader classLoader = application.getApplicationContext().getClassLoader();
            application.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                    classLoader.loadClass("com.taxicode.AppManager").newInstance());
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }


    @Override
    public void attachBaseContext(Context base) {
        // MultiDex needs the base context, so it is installed after super.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Bootstrap.init(this, AppConfig.DEFAULT);
        super.onCreate();
        putCallback(this);
        MiUtils.init(this);
        Analytics.init(this, "YOUR_APP_KEY", "Google Play", 1, "");
        // Excludes the ad SDK's AdActivity from AutoSize screen adaptation.
        AutoSizeConfig.getInstance().getExternalAdaptManager().addCancelAdaptOfActivity(AdActivity.class);
    }
}
