/*
 * Home screen: wires the play button and two cross-promotion buttons, starts Bootstrap, and loads
 * a native ad with a media view into its layout. The play button shows the main ad placement with
 * a BuyClickListener; openChooseDrink is the step that moves on to ChooseDrinkActivity, and the
 * static launchChooseDrink gives outside code a way to call it. The static lists here are
 * registered with AdManager by SplashActivity. startActivity is overridden so share intents and
 * links with a path or market scheme are not started.
 */
package com.telnolor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.AdManager;
import com.telnolor.AdUnit;
import com.telnolor.AdUnits;
import com.telnolor.BuyClickListener;
import com.telnolor.ClickTracker;
import com.telnolor.ClickableSpanBuilder;
import com.telnolor.Dialog;
import com.telnolor.PolicyClickListener;
import com.telnolor.PolicyHelper;
import com.telnolor.R;
import com.telnolor.SdkHelper;
import com.telnolor.TermsClickListener;
import com.telnolor.TouchFeedbackListener;
import com.telnolor.AcceptClickListener;
import com.telnolor.Bootstrap;
import com.telnolor.utils.NativeViewBuilder;
import com.jaychang.st.ContextProvider;

import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Registered with AdManager by SplashActivity as the screens this one leads to.
     */
    public static List<Class> forwardActivities
            = Collections.singletonList(ChooseDrinkActivity.class);

    /**
     * Registered with AdManager by SplashActivity as this screen's ad placements.
     */
    public static List<AdUnit> adPlacements
            = Collections.singletonList(AdUnits.mainAd);

    @Override
    public void onBackPressed() {
        ClickTracker.Holder.INSTANCE.trackClick(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Built unconditionally because the dialog's accept listener takes it, though the dialog
        // block does not run.
        PolicyHelper policyHelper = new PolicyHelper(this);
        // The returned value is discarded; the call only reads the stored flag with a default of
        // true.
        SdkHelper.getStudioBoolean(this, "first_open_app", true);
        // The accept-policy dialog is switched off, so only the bootstrap path below runs.
        boolean showAcceptDialog = false;
        if (showAcceptDialog) {
            View dialogView = View.inflate(this, R.layout.dialog_accept_policy, null);
            Dialog.DialogBuilder builder = new Dialog.DialogBuilder(this);
            builder.setView(dialogView, false);
            builder.cancelable = false;
            builder.canceledOnTouchOutside = false;
            Dialog dialog = builder.create();

            ImageView ivLogo = dialogView.findViewById(R.id.iv_logo);
            ivLogo.setImageResource(R.drawable.logo);

            TextView tvMsg = dialogView.findViewById(R.id.tv_msg);
            String terms = getString(R.string.terms);
            String policy = getString(R.string.policy);
            String prompt = getString(R.string.dialog_prompt_msg, terms, policy);
            // Each of the two clickable parts follows the same order: select the text, set both
            // colours, build, then bind a listener to tvMsg.
            ClickableSpanBuilder clickableSpanBuilder = new ClickableSpanBuilder(ContextProvider.a, prompt);
            clickableSpanBuilder.setClickableText(terms);
            clickableSpanBuilder.setTextColor(R.color.underline_text_color);
            clickableSpanBuilder.setLinkColor(R.color.underline_text_color);
            clickableSpanBuilder.build();
            // Terms and policy each get their own listener on the same TextView.
            clickableSpanBuilder.bindClick(tvMsg, new TermsClickListener(this));
            clickableSpanBuilder.setClickableText(policy);
            clickableSpanBuilder.setTextColor(R.color.underline_text_color);
            clickableSpanBuilder.setLinkColor(R.color.underline_text_color);
            clickableSpanBuilder.build();
            clickableSpanBuilder.bindClick(tvMsg, new PolicyClickListener(this));
            tvMsg.setText(clickableSpanBuilder);

            TextView tvAccept = dialogView.findViewById(R.id.tv_accept);
            tvAccept.setOnTouchListener(new TouchFeedbackListener());
            // The dialog is created before this listener so it can be handed in here.
            tvAccept.setOnClickListener(new AcceptClickListener(dialog, this, policyHelper));

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (!showAcceptDialog) {
            // With the dialog off, Bootstrap starts on every create.
            Bootstrap.start(this);
        }


        // All three buttons share this activity as listener; onClick tells them apart by view id.
        Button btPlay = findViewById(R.id.bt_play);
        btPlay.setOnClickListener(this);
        Button btSpinner = findViewById(R.id.bt_spinner);
        btSpinner.setOnClickListener(this);
        Button btNopix = findViewById(R.id.bt_nopix);
        btNopix.setOnClickListener(this);
        // Exceptions while loading the ad are caught and ignored, so the buttons stay usable.
        try {
            NativeViewBuilder.create().bindActivity(this)
                    .bindAdView(R.id.ad_view)
                    .bindHeadlineView(R.id.tv_headline)
                    .bindBodyView(R.id.tv_body)
                    .bindCallToActionView(R.id.bt_download)
                    .bindMediaView(R.id.media_view)
                    .bindIconView(R.id.iv_icon)
                    .addHiddenView(R.id.bt)
                    .addHiddenView(R.id.bar)
                    .load(getApplicationContext(),
                            1,
                            AdUnits.mainNotifyAd,
                            this,
                            "main_notfiy");
        } catch (Exception e) {

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        SdkHelper.reportEvent("home_enter");
    }

    @Override
    public void startActivity(Intent intent) {
        // Same filter as the other screens: a null intent is ignored, and an explicit screen
        // intent with no data passes through to super.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Play does not open a screen here; what follows the ad is left to BuyClickListener.
            case R.id.bt_play:
                SdkHelper.reportEvent("home_click_play");
                AdManager.getInstance().show(this, AdUnits.mainAd, new BuyClickListener(this));

                break;
            case R.id.bt_nopix:
                // Both promotion buttons follow the same steps: a tracked event naming the button,
                // a tracked click, then opening the given package with its own campaign tag.
                SdkHelper.trackEvent("home_click_ads", "nopix");
                ClickTracker.Holder.INSTANCE.trackClick(this);
                SdkHelper.openAppOrStore(this, "com.no.color", "utm_drink_nopix");


                break;
            case R.id.bt_spinner:
                SdkHelper.trackEvent("home_click_ads", "spinner");
                ClickTracker.Holder.INSTANCE.trackClick(this);
                SdkHelper.openAppOrStore(this, "com.fidget.spinner.fun", "utm_drink_spinner");

                break;
        }
    }

    /**
     * Goes through this class's startActivity, which lets this explicit, data-free intent through.
     */
    public final void openChooseDrink() {
        ClickTracker.Holder.INSTANCE.trackClick(this);
        startActivity(new Intent(this, ChooseDrinkActivity.class));
    }

    /**
     * Static entry point that lets other classes open the drink picker through a given
     * MainActivity.
     */
    public static void launchChooseDrink(MainActivity activity) {
        activity.openChooseDrink();
    }

}
