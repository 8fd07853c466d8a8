/*
 * Shows ornament images as image buttons in a RecyclerView, using the same pre-decode scheme as
 * the drink list. The constructor decodes one drawable per item into drawables at the same index.
 * Binding sets that drawable and a click listener that gets the adapter and the row position.
 * Detaching recycles the bitmaps and clears the list, and the listener passed to setListener is
 * kept in a public field.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnolor.OrnamentClickListener;
import com.telnolor.OrnamentItem;
import com.telnolor.OrnamentItemClickListener;
import com.telnolor.R;
import com.telnolor.SdkHelper;

import java.util.ArrayList;

public class RecyclerOrnamentAdapter extends RecyclerView.Adapter<RecyclerOrnamentAdapter.OrnamentViewHolder> {
    public Context context;
    public ArrayList<OrnamentItem> items;
    public OrnamentClickListener listener;

    public ArrayList<BitmapDrawable> drawables = new ArrayList<>();


    public RecyclerOrnamentAdapter(Context context, @NonNull ArrayList<OrnamentItem> items) {
        this.context = context;
        this.items = items;
        // Both sides use the larger of 42dp in pixels and 63 px, which gives a square target of at
        // least 63 px.
        final int reqWidth = Math.max(SdkHelper.dpToPx(context, 42.0F), 63);
        final int reqHeight = Math.max(SdkHelper.dpToPx(context, 42.0F), 63);
        for (final OrnamentItem ornament : this.items) {
            final Bitmap bitmap = SdkHelper.decodeSampledBitmap(context.getResources(), ornament.resId, reqWidth, reqHeight);
            final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawables.add(drawable);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Recycling frees bitmap memory; drawables is empty afterwards, so rows cannot be bound
        // again through this adapter.
        for (BitmapDrawable drawable : drawables) {
            drawable.getBitmap().recycle();
        }
        drawables.clear();
    }

    public void setListener(OrnamentClickListener listener) {
        this.listener = listener;
    }

    public static class OrnamentViewHolder extends RecyclerView.ViewHolder {

        public ImageButton button;


        public OrnamentViewHolder(View itemView) {
            super(itemView);

            button = itemView.findViewById(R.id.ib_ornament);
        }

        public static ImageButton getButton(OrnamentViewHolder holder) {
            return holder.button;
        }

    }


    @Override
    public void onBindViewHolder(OrnamentViewHolder holder, int position) {

        OrnamentViewHolder.getButton(holder).setBackground(drawables.get(position));


        // The position is captured at bind time, and a new listener is created on each bind.
        OrnamentViewHolder.getButton(holder).setOnClickListener(new OrnamentItemClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public OrnamentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.fm_ornament_item, parent, false);
        return new OrnamentViewHolder(v);
    }

}
