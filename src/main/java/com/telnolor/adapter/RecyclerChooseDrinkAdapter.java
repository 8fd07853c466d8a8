/*
 * Shows a list of drink images as image buttons in a RecyclerView, decoding every image once up
 * front and passing clicks and touches to separate listener objects that receive the adapter
 * itself. The constructor builds the drawables list index for index with drinks, onBindViewHolder
 * reads both lists at the same position, and onDetachedFromRecyclerView recycles and empties the
 * drawables. The adapter also keeps an optional Intent that launchIntent starts on the stored
 * context, a clickable flag set from outside, and a rating-dialog helper that records a preference
 * flag.
 */
package com.telnolor.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnolor.DrinkClickListener;
import com.telnolor.DrinkItem;
import com.telnolor.DrinkTouchListener;
import com.telnolor.R;
import com.telnolor.RateLaterListener;
import com.telnolor.RateNowListener;
import com.telnolor.SdkHelper;

import java.util.ArrayList;

public class RecyclerChooseDrinkAdapter extends RecyclerView.Adapter<RecyclerChooseDrinkAdapter.DrinkViewHolder> {
    public Context context;
    public ArrayList<DrinkItem> drinks;
    /**
     * Holds one decoded drawable per drink at the same index, so the drinks list must not change
     * size after construction or positions stop matching.
     */
    public ArrayList<BitmapDrawable> drawables = new ArrayList<>();

    /**
     * Optional activity target for launchIntent; nothing is launched while it is null.
     */
    public Intent intent;


    public boolean clickable;


    public RecyclerChooseDrinkAdapter(Context context, @NonNull ArrayList<DrinkItem> backgroundList) {
        this.context = context;
        this.drinks = backgroundList;
        // Each target size is the larger of the dp size in pixels and a fixed pixel floor, so it
        // is never below 113 × 192 px; when 75dp converts to more than 113 px, the converted value
        // is used.
        int reqWidth = Math.max(SdkHelper.dpToPx(context, 75.0F), 113);
        int reqHeight = Math.max(SdkHelper.dpToPx(context, 128.0F), 192);
        // Every image is decoded here, before any row is bound, so binding only looks drawables up
        // by position.
        for (final DrinkItem drink : this.drinks) {
            final Bitmap bitmap = SdkHelper.decodeSampledBitmap(context.getResources(), drink.resId, reqWidth, reqHeight);
            final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawables.add(drawable);
        }
    }




    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Recycles the bitmap memory of every drawable; after this and the clear, no position has
        // a drawable, so a detached adapter is not bound again.
        for (BitmapDrawable drawable : drawables) {
            drawable.getBitmap().recycle();
        }
        drawables.clear();
    }



    public boolean showRatingDialog(final Activity activity) {
        // The flag is written as false on every call, before the dialog condition is checked.
        SdkHelper.putStudioBoolean(activity, "has_rated", false);
        // The rating dialog is currently switched off.
        if (false && !activity.isFinishing()) {
            boolean networkAvailable;
            final ConnectivityManager connectivityManager = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = null;
            if (connectivityManager != null) {
                activeNetInfo = connectivityManager.getActiveNetworkInfo();
            }
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                networkAvailable = true;
            } else {
                networkAvailable = false;
            }
            if (!networkAvailable) {
                return false;
            }

            SdkHelper.trackEvent("rating", "show");
            final Dialog dialog = new Dialog(activity, R.style.YiYuanDialog);
            final LinearLayout view = (LinearLayout) ((LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fm_dialog, null);
            view.findViewById(R.id.btn_rating_now).setOnClickListener(
                    new RateNowListener(this, activity, dialog));
            view.findViewById(R.id.btn_rating_later).setOnClickListener(
                    new RateLaterListener(this, activity, dialog));
            try {
                if (!activity.isFinishing()) {
                    dialog.setContentView(view);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            } catch (Exception ignored) {
            }
            return true;
        }
        return false;
    }

    /**
     * Wraps one row view and looks up its ib_round button once per created view.
     */
    public static class DrinkViewHolder extends RecyclerView.ViewHolder {
        public ImageButton button;

        public DrinkViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.ib_round);
        }

        public static ImageButton getButton(DrinkViewHolder holder) {
            return holder.button;
        }
    }


    public void launchIntent() {
        if (intent != null)
            context.startActivity(intent);
    }



    @Override
    public void onBindViewHolder(DrinkViewHolder holder, int position) {

        DrinkItem drink = drinks.get(position);

        // The background comes from the pre-decoded list, so no decoding happens while scrolling.
        DrinkViewHolder.getButton(holder).setBackground(drawables.get(position));

        // New listeners are set on each bind, replacing those a recycled holder kept from its
        // previous position; the click listener gets the drink at this position.
        DrinkViewHolder.getButton(holder).setOnClickListener(new DrinkClickListener(this, drink));
        DrinkViewHolder.getButton(holder).setOnTouchListener(new DrinkTouchListener(this));
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public int getItemCount() {
        return drinks.size();
    }

    @Override
    public DrinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the parent's layout params apply and
        // the RecyclerView adds the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.choose_drink_item, parent, false);
        return new DrinkViewHolder(v);
    }


}
