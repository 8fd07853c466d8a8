/*
 * Splash screen: plays a bundled video, prepares Bootstrap, registers the home and drink screens
 * with AdManager and then initialises it, and moves to MainActivity once loading is done. The wait
 * works through two GameThreads channels: after splashDelay the check task posts to "check", which
 * schedules the loaded task 500 ms later; each "loaded" value either opens MainActivity and
 * finishes, or schedules another tick 500 ms later. onDestroy removes both tasks from the handler
 * and releases the video.
 */
package com.telnolor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnolor.AdManager;
import com.telnolor.Bootstrap;
import com.telnolor.GameThreads;
import com.telnolor.R;
import com.telnolor.SplashActivityRef;
import com.telnolor.view.SplashVideoView;
import com.sjk.MiUtils;

import me.jessyan.autosize.internal.CancelAdapt;

public class SplashActivity extends BaseActivity implements CancelAdapt {

    public ImageView logoView;
    public SplashVideoView videoView;
    public RelativeLayout contentLayout;

    public Handler handler = new Handler();

    /**
     * Milliseconds before the first check tick; static, so one value is shared across instances.
     */
    public static int splashDelay = 3000;

    public CheckTask checkTask;
    public LoadedTask loadedTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiUtils.login(this);
        setContentView(R.layout.activity_splash);
        logoView = findViewById(R.id.logo);
        videoView = findViewById(R.id.video_view);
        contentLayout = findViewById(com.google.android.material.R.id.content);

        // Builds an android.resource URI of package name and raw resource id so the video view can
        // play the bundled file.
        Uri uri = Uri.parse(new StringBuilder("android.resource://")
                .append(getPackageName())
                .append("/")
                .append(R.raw.bg_water_fill_change2)
                .toString());
        videoView.playVideo(uri, new SplashActivityRef(this));

        // The LoadedTask constructor records the time, so the 7000 ms limit below counts from
        // here, not from the first tick.
        checkTask = new CheckTask();
        loadedTask = new LoadedTask();
        handler.postDelayed(checkTask, splashDelay);
        GameThreads.<Integer>channel("check").observe(this, value -> handler.postDelayed(loadedTask, 500));
        GameThreads.<Integer>channel("loaded").observe(this, value -> {
            // Ends the wait either when Bootstrap reports ready or when more than 7000 ms have
            // passed since loadedTask was built. Trace: ready at 4.2 s gives ticks at 3.5 s (not
            // ready, repost) and 4.0 s (repost), then leaves at 4.5 s; if never ready, ticks at
            // 3.5, 4.0 and so on until the first one after 7.0 s, that is 7.5 s.
            boolean loadComplete = System.currentTimeMillis() - loadedTask.startTime > 7000 || Bootstrap.isReady();
            if (loadComplete) {
                // Goes through this class's startActivity, which passes this explicit intent
                // without data.
                startActivity(new Intent(this, MainActivity.class));
                overridePendingTransition(-1, -1);
                // Finishing removes the splash from the back stack.
                finish();
            } else {
                handler.postDelayed(loadedTask, 500);
            }
        });

        Bootstrap.prepare(this);

        AdManager adManager = AdManager.getInstance();
        // Both screens are registered before init is called.
        adManager.register(MainActivity.class, MainActivity.forwardActivities, MainActivity.adPlacements);
        adManager.register(ChooseDrinkActivity.class, ChooseDrinkActivity.backActivities, ChooseDrinkActivity.adPlacements);
        adManager.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing both tasks stops ticks queued on the handler from running after the activity is
        // destroyed.
        handler.removeCallbacks(checkTask);
        handler.removeCallbacks(loadedTask);
        // Releases the video view set up in onCreate.
        videoView.release();
    }

    @Override
    public void startActivity(Intent intent) {
        // Same filter as the other screens; a null intent is dropped without error.
        if (intent != null) {
            Uri uri = intent.getData();
            String action = intent.getAction();
            if ((action != null && action.equals(Intent.ACTION_SEND))
                    || (uri != null
                    && (!TextUtils.isEmpty(uri.getPath())
                    || (!TextUtils.isEmpty(uri.getScheme()) && uri.getScheme().contains("market"))))) {
                // Share intents and links with a path or a market scheme are not started.
            } else {
                Log.e("WWW", "intent:" + intent);
                super.startActivity(intent);
            }
        }

    }

    /**
     * Static accessors over the view fields, for code that holds a SplashActivity reference.
     */
    public static RelativeLayout getContentLayout(SplashActivity activity) {
        return activity.contentLayout;
    }

    public static SplashVideoView getVideoView(SplashActivity activity) {
        return activity.videoView;
    }

    public static ImageView getLogoView(SplashActivity activity) {
        return activity.logoView;
    }

    /**
     * Only pushes the value 1 to the "check" channel; the observer in onCreate schedules the next
     * step.
     */
    public static class CheckTask implements Runnable {

        @Override
        public void run() {
            GameThreads.<Integer>channel("check").setValue(1);
        }
    }

    public static class LoadedTask implements Runnable {

        /**
         * Set once in the constructor; reposting the same task does not reset it.
         */
        public long startTime;

        public LoadedTask() {
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            // Each run pushes 1 to "loaded"; the observer in onCreate decides whether to leave or
            // reschedule.
            GameThreads.<Integer>channel("loaded").setValue(1);
        }
    }
}
