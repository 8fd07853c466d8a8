/*
 * A SurfaceHolder callback that does nothing on create or destroy. On every size or format change
 * it clears the whole surface to transparent pixels.
 */
package com.telnolor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;

/**
 * Draws the host's surface: it clears it to transparent (the engine it stands for is not rebuilt).
 */
public class SurfaceRenderer implements SurfaceHolder.Callback {

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // lockCanvas returns null when the surface is not valid; in that case nothing is drawn or
        // posted.
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            // CLEAR mode overwrites instead of blending, so every existing pixel becomes fully
            // transparent.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
