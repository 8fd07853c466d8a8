/*
 * Drink-picker screen: shows the drinks from DataSource in a three-column grid and loads one
 * native ad into the layout's ad views. On resume it reports an event, re-enables clicks on the
 * adapter, and shows the AdManager placement for this screen once after SurfaceActivity has been
 * created, but only when the stored "has_rated" flag is true. Its static lists are what
 * SplashActivity registers with AdManager for this screen. startActivity is overridden to drop
 * some intents.
 */
package com.telnolor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnolor.AdManager;
import com.telnolor.AdUnit;
import com.telnolor.AdUnits;
import com.telnolor.ClickTracker;
import com.telnolor.DataSource;
import com.telnolor.R;
import com.telnolor.SdkHelper;
import com.telnolor.adapter.RecyclerChooseDrinkAdapter;
import com.telnolor.utils.NativeViewBuilder;
import com.telnolor.view.GridDividerItemDecoration;

import java.util.Collections;
import java.util.List;

public class ChooseDrinkActivity extends BaseActivity {

    public RecyclerView recyclerView;

    public RecyclerChooseDrinkAdapter adapter;

    /**
     * Registered with AdManager by SplashActivity as this screen's back targets.
     */
    public static List<Class> backActivities
            = Collections.singletonList(MainActivity.class);

    /**
     * Registered with AdManager by SplashActivity as this screen's ad placements.
     */
    public static List<AdUnit> adPlacements
            = Collections.singletonList(AdUnits.chooseDrinkAd);

    @Override
    public void onBackPressed() {
        // The click is tracked before super, while the activity is still shown.
        ClickTracker.Holder.INSTANCE.trackClick(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView below, or the framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose_drink);

        // Clears the window background, so the layout itself has to paint the whole screen.
        getWindow().setBackgroundDrawable(null);
        recyclerView = findViewById(R.id.recycler_view);
        // The span of 3 matches the first argument given to the item decoration below.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);

        adapter = new RecyclerChooseDrinkAdapter(this, DataSource.getDrinks());
        recyclerView.setAdapter(adapter);

        // 15 dp converted to pixels and used both as the spacing between cells and as the outer
        // spacing.
        int spaceOuter = SdkHelper.dpToPx(this, 15);
        int interval = spaceOuter;
        GridDividerItemDecoration decoration = new GridDividerItemDecoration(
                3,
                1,
                interval,
                0,
                spaceOuter,
                0,
                true);

        recyclerView.addItemDecoration(decoration);

        // Exceptions from building or loading the native ad are caught and ignored, so the grid
        // still shows.
        try {
            new NativeViewBuilder().
                    bindActivity(this).
                    bindAdView(R.id.ad_view).
                    bindHeadlineView(R.id.tv_headline).
                    bindBodyView(R.id.tv_body).
                    bindCallToActionView(R.id.bt_download).
                    bindIconView(R.id.iv_icon).
                    load(getApplicationContext(),
                            1,
                            AdUnits.chooseNotifyAd,
                            this,
                            "choose_notfiy");
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkHelper.reportEvent("list_enter");
        adapter.setClickable(true);
        // surfaceReady is a static flag that SurfaceActivity sets in onCreate; clearing it here
        // means one ad per visit. Trace: SurfaceActivity pauses on a device that is not high end,
        // which stores has_rated true; on return here, both checks pass, the flag is reset and the
        // ad shows; a second resume skips it.
        if (SdkHelper.getStudioBoolean(this, "has_rated", false)) {
            if(SurfaceActivity.surfaceReady){
                SurfaceActivity.surfaceReady = false;
                AdManager.getInstance().show(this, AdUnits.chooseDrinkAd, null);
            }
        }

    }

    @Override
    public void startActivity(Intent intent) {
        // A null intent is dropped without error. An explicit intent with no action and no data,
        // such as the one for a new screen, fails every test below and is started.
        if (intent != null) {
            Uri uri = intent.getData();
            String action = intent.getAction();
            if ((action != null && action.equals(Intent.ACTION_SEND))
                    || (uri != null
                    && (!TextUtils.isEmpty(uri.getPath())
                    || (!TextUtils.isEmpty(uri.getScheme()) && uri.getScheme().contains("market"))))) {
                // Share intents and links with a path or a market scheme are not started.
            } else {
                // Logs each intent that is let through.
                Log.e("WWW", "intent:" + intent);
                super.startActivity(intent);
            }
        }

    }
}
