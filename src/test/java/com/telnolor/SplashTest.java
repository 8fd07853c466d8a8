/*
 * Robolectric tests of app start-up and the splash screen. launch() finds the launcher activity
 * through the package manager and builds it, idle() advances the main looper's clock, and
 * nextStarted() reads which screen the splash asked to open. The tests check the services the
 * application wires at start, and that the splash forwards to MainActivity only after its delay
 * once the bootstrap work on GameThreads.executor has run. They also check that the splash falls
 * back on a timeout when bootstrap never finishes and that a video error swaps in the logo. A
 * further test checks that destroy stops the pending forward and that the message bus delivers
 * only values set after an observer joins.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.BusLiveData;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.google.android.gms.ads.AdActivity;
import com.sjk.MiUtils;
import com.taxicode.AppManager;
import com.telnolor.activity.ChooseDrinkActivity;
import com.telnolor.activity.MainActivity;
import com.telnolor.activity.SplashActivity;

import me.jessyan.autosize.AutoSizeConfig;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The launcher activity is looked up from the manifest rather than named, so this throws if
     * none is declared; setup() then runs it through create, start and resume until it is visible.
     */
    private static ActivityController<SplashActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(SplashActivity.class, intent.setClassName(app, name)).setup();
    }

    /**
     * The main looper is paused under Robolectric, so nothing scheduled runs until this moves its
     * clock; every task due within the given milliseconds then runs in order.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call consumes one start; null
     * means nothing was started since the last call.
     */
    private static String nextStarted(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void appStartSetsUpItsServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.appContext);
        assertSame(app, MiUtils.application);
        // This reads the framework's private list of lifecycle callbacks; index 0 requires
        // AppManager to be registered before any other callback.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        assertTrue(callbacks.get(0) instanceof AppManager);
        assertEquals("YOUR_APP_KEY", ChannelProvider.getChannelKey(app));
        assertEquals("Google Play", SdkConfigManager.getInstance(app).settings.getString(SdkConfigManager.CHANNEL, null));
        assertTrue(AutoSizeConfig.getInstance().getExternalAdaptManager().cancelAdaptList.contains(AdActivity.class.getCanonicalName()));
        // The test needs reportEvent to record the event before it returns: the newest entry of
        // the ekv array must carry its id.
        SdkHelper.reportEvent("started");
        JSONArray ekv = SessionDataProvider.getInstance(app).buildData(false).getJSONArray("ekv");
        assertEquals("started", ekv.getJSONObject(ekv.length() - 1).getString("id"));
    }

    @Test
    public void splashOpensMainOnceReadyAfterTheDelay() throws Exception {
        ActivityController<SplashActivity> controller = launch();
        SplashActivity splash = controller.get();
        // Waiting on an empty task flushes the bootstrap work that launch() queued only if the
        // executor runs its tasks in order on one thread, and the assertions below rely on that.
        GameThreads.executor.submit(() -> { }).get();
        assertTrue(Bootstrap.isReady());
        AdManager ads = AdManager.getInstance();
        assertTrue(ads.ads.get(AdUnits.mainAd).isLoaded());
        assertTrue(ads.ads.get(AdUnits.chooseDrinkAd).isLoaded());
        assertEquals(MainActivity.forwardActivities, ads.relatedScreens.get(MainActivity.class));
        assertEquals(ChooseDrinkActivity.backActivities, ads.relatedScreens.get(ChooseDrinkActivity.class));

        // Nothing may start by splashDelay + 400 ms, and MainActivity must start by splashDelay +
        // 600 ms, so the forward falls inside that 200 ms window.
        idle(SplashActivity.splashDelay + 400);
        assertNull(nextStarted(splash));
        idle(200);
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void splashWithoutBootstrapLeavesOnTheTimeout() throws Exception {
        // The latch parks a task on the executor so that bootstrap work queued behind it cannot
        // run; the finally block releases it so later tests find the executor free.
        CountDownLatch hold = new CountDownLatch(1);
        GameThreads.executor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        // ready is static and may still be true from an earlier start in this JVM, so it is
        // cleared to make the splash see an unfinished bootstrap.
        ReflectionHelpers.setStaticField(Bootstrap.class, "ready", false);
        try {
            ActivityController<SplashActivity> controller = launch();
            SplashActivity splash = controller.get();
            // Even 2000 ms past the delay, an unready bootstrap must keep the splash open.
            idle(SplashActivity.splashDelay + 2000);
            assertFalse(Bootstrap.isReady());
            assertNull(nextStarted(splash));
            // Instead of idling through the whole timeout, the task's start time is moved 7000 ms
            // into the past, so a check running within the next 500 ms finds the timeout already
            // elapsed.
            splash.loadedTask.startTime -= 7000;
            idle(500);
            assertEquals(MainActivity.class.getName(), nextStarted(splash));
            controller.pause().stop().destroy();
        } finally {
            hold.countDown();
        }
    }

    @Test
    public void videoErrorShowsTheLogoAndDestroyCancelsTheTasks() {
        ActivityController<SplashActivity> controller = launch();
        SplashActivity splash = controller.get();
        // This fires the error callback that the splash registered on its video view, as a failing
        // player would; the player argument is null, so the listener must not touch it.
        shadowOf(splash.videoView).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(View.GONE, splash.videoView.getVisibility());
        assertEquals(View.VISIBLE, splash.logoView.getVisibility());
        // The video source must still be the raw resource, addressed by package name and resource
        // id.
        assertEquals("android.resource://com.telnolor/" + R.raw.bg_water_fill_change2,
                shadowOf(splash.videoView).getVideoURIString());

        // After destroy, idling 8000 ms past the delay covers both the normal forward and the
        // timeout, so no start at all shows that destroy stopped both.
        controller.pause().stop().destroy();
        idle(SplashActivity.splashDelay + 8000);
        assertNull(nextStarted(splash));
    }

    @Test
    public void busDeliversOnlyNewValuesAndDropsRemovedObservers() {
        // with() must hand back one instance per key, and GameThreads.channel must return that
        // same shared bus.
        assertSame(MessageBus.Holder.INSTANCE.with("bus", String.class), MessageBus.Holder.INSTANCE.with("bus", String.class));
        assertSame(GameThreads.channel("bus"), GameThreads.<String>channel("bus"));
        BusLiveData<String> bus = GameThreads.channel("bus");
        // A value set before anyone observes must not reach the observers added below, unlike
        // plain LiveData, which hands its latest value to each new active observer.
        bus.setValue("old");

        List<String> seen = new ArrayList<>();
        Observer<String> always = seen::add;
        Observer<String> failing = value -> {
            throw new IllegalStateException(value);
        };
        // The throwing observer is added first, and setValue is not wrapped in a try, so the later
        // observers receiving "new" shows that one observer's exception neither escapes nor stops
        // delivery to the rest.
        bus.observeForever(failing);
        bus.observeForever(always);
        Owner owner = new Owner();
        List<String> ownerSeen = new ArrayList<>();
        // Owner is already resumed, so this observer is active from the start.
        bus.observe(owner, ownerSeen::add);
        assertTrue(seen.isEmpty());

        bus.setValue("new");
        assertEquals(List.of("new"), seen);
        assertEquals(List.of("new"), ownerSeen);

        // Destroying the owner drops its observer, and the two forever observers are removed by
        // hand, so "later" reaches nobody and no observers remain.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        bus.removeObserver(always);
        bus.removeObserver(failing);
        bus.setValue("later");
        assertEquals(List.of("new"), seen);
        assertEquals(List.of("new"), ownerSeen);
        assertFalse(bus.hasObservers());
    }

    /**
     * A lifecycle owner the test moves through states by hand.
     */
    static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        Owner() {
            // A single ON_RESUME from the initial state passes through created and started as
            // well, so observers bound to this owner are active at once.
            registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }
}
