/*
 * Wraps TouchFeedbackListener: while the adapter is not clickable it returns false without calling
 * the superclass, so no press feedback is shown and the event is not consumed.
 */
package com.telnolor;

import android.view.MotionEvent;
import android.view.View;

import com.telnolor.adapter.RecyclerChooseDrinkAdapter;

/**
 * Press feedback on a drink tile while the grid takes taps.
 */
public class DrinkTouchListener extends TouchFeedbackListener {
    public final RecyclerChooseDrinkAdapter adapter;

    public DrinkTouchListener(RecyclerChooseDrinkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return adapter.clickable && super.onTouch(v, event);
    }
}
