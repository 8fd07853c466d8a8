/*
 * Covers the main screen: the play button's interstitial ad and route to the drink grid, promo
 * buttons that open a store page or an installed app, the native ad panels fed through MessageBus,
 * and the rule that screens start only some intents. Analytics checks read the last entry of an
 * array in the session data JSON, and MainActivity is registered with the ad manager before every
 * test.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.telnolor.activity.ChooseDrinkActivity;
import com.telnolor.activity.MainActivity;
import com.telnolor.activity.SplashActivity;
import com.telnolor.activity.SurfaceActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void registerScreens() {
        AdManager.getInstance().register(MainActivity.class, MainActivity.forwardActivities, MainActivity.adPlacements);
    }

    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, so tests can assert that no screen opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    private JSONObject lastEvent(String kind) throws Exception {
        JSONArray events = SessionDataProvider.getInstance(app).buildData(false).getJSONArray(kind);
        // Throws if the array is empty; callers use it only after an action has logged an entry.
        return events.getJSONObject(events.length() - 1);
    }

    @Test
    public void playShowsTheMainAdThenOpensTheDrinkGrid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AdManager.getInstance().ads.get(AdUnits.mainAd).isLoaded());

        // The first tap shows the loaded main ad, leaving it unloaded, and still opens the grid
        // and logs the click.
        main.findViewById(R.id.bt_play).performClick();
        assertFalse(AdManager.getInstance().ads.get(AdUnits.mainAd).isLoaded());
        assertEquals(ChooseDrinkActivity.class.getName(), nextStarted(main));
        assertEquals("home_click_play", lastEvent("ekv").getString("id"));

        // With no ad loaded the tap goes straight to the grid.
        main.findViewById(R.id.bt_play).performClick();
        assertEquals(ChooseDrinkActivity.class.getName(), nextStarted(main));
        // Showing with no target screen starts nothing, both before and after idling lets the ad
        // load again.
        AdManager.getInstance().show(main, AdUnits.mainAd, null);
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.getInstance().show(main, AdUnits.mainAd, null);
        assertNull(nextStarted(main));
    }

    @Test
    public void promoButtonsOpenTheStoreOrTheInstalledApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The store intent is started from the application, not the activity, so it is read from
        // the app's shadow; its referrer carries this package and a campaign per button.
        main.findViewById(R.id.bt_nopix).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.no.color&referrer=utm_source%3Dcom.telnolor%26utm_campaign%3Dutm_drink_nopix"),
                store.getData());
        assertEquals("nopix", lastEvent("ekv").getString("data"));
        assertEquals("home_click_ads", lastEvent("ekv").getString("id"));
        assertEquals("MainActivity", lastEvent("gkv").getString("id"));

        // Installing a package that has a launcher activity and a matching filter makes the button
        // start that component instead of a store page.
        PackageInfo spinner = new PackageInfo();
        spinner.packageName = "com.fidget.spinner.fun";
        shadowOf(app.getPackageManager()).installPackage(spinner);
        ComponentName launcher = new ComponentName(spinner.packageName, spinner.packageName + ".Start");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        main.findViewById(R.id.bt_spinner).performClick();
        assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
        assertEquals("spinner", lastEvent("ekv").getString("data"));
    }

    @Test
    public void nativeAdPanelsShowTheDeliveredAd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UnifiedNativeAdView adView = main.findViewById(R.id.ad_view);
        assertEquals(View.VISIBLE, adView.getVisibility());
        // The delivered ad's headline is built from the unit id, so each panel can be tied to its
        // unit; the grid screen below shows its own.
        assertEquals("Ad for " + AdUnits.mainNotifyAd.id, ((TextView) main.findViewById(R.id.tv_headline)).getText().toString());
        assertEquals("Install", ((TextView) main.findViewById(R.id.bt_download)).getText().toString());
        assertEquals(adView.nativeAd.getBody(), ((TextView) main.findViewById(R.id.tv_body)).getText().toString());
        assertNotNull(adView.iconView);
        assertSame(adView.findViewById(R.id.media_view), adView.mediaView);
        float width = main.getResources().getDisplayMetrics().widthPixels
                - 2 * main.getResources().getDimension(R.dimen.v16_9width);
        // Media height follows 16:9 over the screen width less both margins, cast down: a
        // 288-pixel span gives (int)(288 / 1.778) = 162.
        assertEquals((int) (width / (16 / 9f)), adView.mediaView.getLayoutParams().height);
        assertEquals(View.GONE, main.findViewById(R.id.bt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bar).getVisibility());

        ChooseDrinkActivity choose = Robolectric.buildActivity(ChooseDrinkActivity.class).setup().get();
        assertEquals("Ad for " + AdUnits.chooseNotifyAd.id, ((TextView) choose.findViewById(R.id.tv_headline)).getText().toString());
    }

    @Test
    public void nativeAdRules() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        UnifiedNativeAdView adView = main.findViewById(R.id.ad_view);
        UnifiedNativeAd first = adView.nativeAd;
        // An ad built with nulls for three fields and 1:1 media shows the fallbacks: body and icon
        // hide, the button text stays, and media height takes mediaMaxHeight.
        UnifiedNativeAd bare = new UnifiedNativeAd("Bare", null, null, null, new MediaContent(1f));
        // Posting on the main_notfiy channel swaps the panel's ad once the looper runs, and the
        // old ad is destroyed.
        MessageBus.Holder.INSTANCE.with("main_notfiy", UnifiedNativeAd.class).setValue(bare);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.destroyed);
        assertSame(bare, adView.nativeAd);
        assertEquals(View.GONE, main.findViewById(R.id.tv_body).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_icon).getVisibility());
        assertEquals("Install", ((TextView) main.findViewById(R.id.bt_download)).getText().toString());
        assertEquals((int) main.getResources().getDimension(R.dimen.mediaMaxHeight), adView.mediaView.getLayoutParams().height);

        // A null value is ignored and the current ad kept.
        MessageBus.Holder.INSTANCE.with("main_notfiy", UnifiedNativeAd.class).setValue(null);
        assertSame(bare, adView.nativeAd);
        // After destroy the panel no longer observes the channel, so later posts leave it
        // unchanged.
        controller.pause().stop().destroy();
        MessageBus.Holder.INSTANCE.with("main_notfiy", UnifiedNativeAd.class).setValue(first);
        assertSame(bare, adView.nativeAd);
    }

    @Test
    public void screensStartOnlyPlainIntents() {
        Intent surface = new Intent(app, SurfaceActivity.class);
        for (Class<? extends Activity> screen : new Class[]{SplashActivity.class, MainActivity.class,
                ChooseDrinkActivity.class, SurfaceActivity.class}) {
            // One plain intent serves every screen; only create() runs, and earlier starts are
            // cleared so the checks see only the calls below.
            Activity activity = Robolectric.buildActivity(screen, surface).create().get();
            shadowOf(activity).clearNextStartedActivities();
            // Null, a send intent, a web view with a path and a store link are all dropped; a view
            // of a bare web address is the one that passes.
            activity.startActivity(null);
            activity.startActivity(new Intent(Intent.ACTION_SEND));
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page")));
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=x")));
            assertNull(screen.getName(), shadowOf(activity).getNextStartedActivity());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")));
            assertEquals(screen.getName(), Uri.parse("https://example.com"), shadowOf(activity).getNextStartedActivity().getData());
        }
    }
}
