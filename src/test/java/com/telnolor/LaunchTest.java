/*
 * Checks the cold start: the activity the manifest names for the launcher waits out the splash
 * delay and then starts MainActivity.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.telnolor.activity.MainActivity;
import com.telnolor.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Starts the activity that the manifest gives the launcher.
     */
    static ActivityController<SplashActivity> launch() {
        // Resolving a MAIN/LAUNCHER intent within this package reads the manifest, so the activity
        // is built with the intent a launcher would send.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        return Robolectric.buildActivity(SplashActivity.class,
                launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup();
    }

    @Test
    public void launchReachesMainActivity() throws Exception {
        ActivityController<SplashActivity> controller = launch();
        SplashActivity splash = controller.get();
        // Waiting on an empty executor task lets background work started during setup finish
        // before the clock moves.
        GameThreads.executor.submit(() -> { }).get();
        // Advancing the paused main looper by splashDelay plus 600 ms runs everything posted
        // within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.splashDelay + 600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Takes the splash screen through destroy so its lifecycle closes inside the test.
        controller.pause().stop().destroy();
    }
}
