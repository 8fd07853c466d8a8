/*
 * Each row gets its own listener that holds the row's position.
 */
package com.telnolor;

import android.view.View;

import com.telnolor.adapter.RecyclerOrnamentAdapter;

/**
 * Hands a tapped ornament row to the adapter's listener.
 */
public class OrnamentItemClickListener implements View.OnClickListener {
    public final RecyclerOrnamentAdapter adapter;
    public final int position;

    public OrnamentItemClickListener(RecyclerOrnamentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener is read at click time, so one set after binding still gets the
        // click; with none, the tap is ignored.
        if (adapter.listener != null) {
            adapter.listener.onOrnamentClick(position);
        }
    }
}
