/*
 * Screen where the drink is shown: a renderer view from the base class's createSurfaceView fills
 * the frame, a vertical list of ornaments sits beside it, and a WaterSurfaceView draws the chosen
 * background. Its render thread starts in onResume and stops in onPause. onCreate sets the static
 * surfaceReady flag, and onPause stores "has_rated" when the water view is not high end;
 * ChooseDrinkActivity reads both. startActivity filters intents as on the other screens.
 */
package com.telnolor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnolor.ActivityTracker;
import com.telnolor.BackClickListener;
import com.telnolor.BaseSurfaceActivity;
import com.telnolor.ClickTracker;
import com.telnolor.DataSource;
import com.telnolor.OrnamentDropListener;
import com.telnolor.PauseTracker;
import com.telnolor.R;
import com.telnolor.Scales;
import com.telnolor.SdkHelper;
import com.telnolor.SurfaceConfig;
import com.telnolor.SurfaceRenderer;
import com.telnolor.adapter.RecyclerOrnamentAdapter;
import com.telnolor.view.GridDividerItemDecoration;
import com.telnolor.view.WaterSurfaceView;

import me.jessyan.autosize.internal.CancelAdapt;

public class SurfaceActivity extends BaseSurfaceActivity implements CancelAdapt {

    /**
     * Assigned in onCreate; onPause and onResume call it, so they need onCreate to have completed.
     */
    public WaterSurfaceView waterView;

    public RecyclerView ornamentList;
    /**
     * Changed only through the static setRatingShown helper; this class does not read it.
     */
    public boolean ratingShown;
    /**
     * Static, so it outlives this instance; ChooseDrinkActivity resets it to false after showing
     * its ad.
     */
    public static boolean surfaceReady;

    @Override
    public void onBackPressed() {
        ClickTracker.Holder.INSTANCE.trackClick(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Set before setContentView, as the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Both scales use element 0 of getScreenSize. With 1440 there, widthScale is 1.0 and
        // heightScale 1.8.
        Scales.widthScale = SdkHelper.getScreenSize(this)[0] / 1440f;
        // Both scales are static and written on every create, before the renderer is built.
        Scales.heightScale = SdkHelper.getScreenSize(this)[0] / 800f;
        SurfaceRenderer surfaceRenderer = new SurfaceRenderer();
        SurfaceConfig surfaceConfig = new SurfaceConfig();
        // The view is made before setContentView and only added to the layout's frame once the
        // layout is set.
        View surfaceView = createSurfaceView(surfaceRenderer, surfaceConfig);
        setContentView(R.layout.surface_frame);

        FrameLayout surfaceParent = findViewById(R.id.frame_surface_parent);
        // Adding it here puts the renderer view inside frame_surface_parent from the layout.
        surfaceParent.addView(surfaceView);
        getWindow().setBackgroundDrawable(null);
        View buttonBack = findViewById(R.id.button_back);
        buttonBack.setOnClickListener(new BackClickListener(this));
        ornamentList = findViewById(R.id.recycler_view_ornament);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ornamentList.setLayoutManager(layoutManager);

        RecyclerOrnamentAdapter adapter = new RecyclerOrnamentAdapter(this, DataSource.getOrnaments());
        adapter.setListener(new OrnamentDropListener(this));
        ornamentList.setAdapter(adapter);
        int spaceOrnament = SdkHelper.dpToPx(this, 15);
        // The decoration gets a column count of 1 to match the vertical LinearLayoutManager; the
        // 15 dp value goes in its sixth argument.
        GridDividerItemDecoration decoration = new GridDividerItemDecoration(1, 1, 0, 0, 0, spaceOrnament, false);
        ornamentList.addItemDecoration(decoration);

        // The caller picks the background drawable through the BGI_ID extra; when it is missing,
        // water0 is used.
        int bgiId = getIntent().getIntExtra("BGI_ID", R.drawable.water0);
        waterView = findViewById(R.id.water_view);
        waterView.setBgiId(bgiId);
        // Set last in onCreate, after all views are wired.
        surfaceReady = true;

    }

    @Override
    public void onPause() {
        super.onPause();
        // This class calls PauseTracker directly, as BaseActivity does for the other screens.
        PauseTracker.Holder.INSTANCE.trackPause(this);
        // Stopping the render thread on pause pairs with startRenderThread in onResume.
        waterView.stopRenderThread();
        if (!waterView.isHighEnd()) {
            // Only written as true and never cleared here; it allows the drink-picker ad when that
            // screen next resumes.
            SdkHelper.putStudioBoolean(this, "has_rated", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkHelper.reportEvent("drinking_enter");
        // Reports the resume to ActivityTracker, as BaseActivity does for the other screens.
        ActivityTracker.trackResume(this);
        waterView.startRenderThread();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void startActivity(Intent intent) {
        // Same filter as the other screens: null is ignored, share actions and links with a path
        // or market scheme are dropped.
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

    public static boolean isRatingShown(SurfaceActivity activity) {
        return activity.ratingShown;
    }

    /**
     * Returns the value it was given, so a caller can set the flag and use the result in one
     * expression.
     */
    public static boolean setRatingShown(SurfaceActivity activity, boolean ratingShown) {
        activity.ratingShown = ratingShown;
        return ratingShown;
    }

    /**
     * Static accessors over the view fields, for code that holds a SurfaceActivity reference.
     */
    public static RecyclerView getOrnamentList(SurfaceActivity activity) {
        return activity.ornamentList;
    }

    public static WaterSurfaceView getWaterView(SurfaceActivity activity) {
        return activity.waterView;
    }

}
