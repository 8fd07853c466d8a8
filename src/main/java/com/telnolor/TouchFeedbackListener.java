/*
 * Dims a view to 60% opacity on touch down and restores full opacity on up or cancel.
 */
package com.telnolor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback: the view dims while it is touched. The touch is not consumed.
 */
public class TouchFeedbackListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
        }
        // Returning false lets the view's own click handling still run; a finger that slides off
        // stays dimmed until up or cancel.
        return false;
    }
}
