/*
 * Replaces SurfaceView's holder in Robolectric tests with one whose canvases draw into real
 * bitmaps and record every string passed to drawText, so tests can read what a surface rendered.
 */
package com.telnolor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/** A SurfaceView whose holder draws on a bitmap and keeps the text drawn. */
@Implements(SurfaceView.class)
public class CanvasSurfaceShadow extends ShadowSurfaceView {
    /**
     * Grows for the shadow's whole life and is never cleared here, so tests check that a string is
     * present, not which frame drew it.
     */
    public final List<String> texts = new ArrayList<>();
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            // Each lock makes a fresh ARGB_8888 bitmap at the view's current size, so nothing
            // drawn carries over from the last frame.
            return new Canvas(Bitmap.createBitmap(realView.getWidth(), realView.getHeight(),
                    Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    // The text is recorded before the real drawing, so it is kept even if drawing
                    // it has no visible effect.
                    texts.add(text);
                    super.drawText(text, x, y, paint);
                }
            };
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
