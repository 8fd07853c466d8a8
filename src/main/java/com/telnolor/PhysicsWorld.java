/*
 * Simulates the ornaments in the glass scene. addBubble creates a body sized from a cached
 * picture, and each update sets buoyancy, damping and spin against the tilted liquid surface,
 * steps the world once, then clamps every body inside the pool. Pixels and metres convert through
 * one scale, so 600 pixels are 5 metres. Pictures are decoded on first use and shared until
 * released.
 */
package com.telnolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The ornaments in the glass. They start above the pool and fall; below the liquid surface they
 * are pushed up until they float half under it, slowed by the liquid and turned upright; the
 * glass's sides and bottom stop them. Positions are in metres of 120 pixels.
 */
public class PhysicsWorld {
    public static final float PIXELS_PER_METRE = 120f;
    public static final float GRAVITY = 9.8f;
    /** Seconds per update: one frame of the render thread. */
    public static final float STEP = 0.035f;

    public final Context context;
    public final RectF pool;
    /**
     * Gravity pulls toward larger y, which is downward on screen.
     */
    public final World world = new World(0, GRAVITY);
    public final List<PhysicsBubble> bubbles = new ArrayList<>();
    public BitmapCache cache;
    public final SoundManager soundPlayer = new SoundManager();
    private final Random random = new Random();

    public PhysicsWorld(Context context, RectF pool) {
        this.context = context;
        this.pool = pool;
        cache = new BitmapCache(context);
    }

    /**
     * Ornament index from the bitmap cache; null for an unknown index or a released cache.
     */
    public Bitmap getBitmap(int index) {
        return cache == null ? null : cache.get(index);
    }

    /**
     * Drops ornament index, a sixth of the pool wide, from above the pool at a random x.
     */
    public void addBubble(int index) {
        Bitmap bitmap = getBitmap(index);
        if (bitmap == null) return;
        float width = pool.width() / 6f;
        // With a 600-pixel pool and a 200×300 picture, width is 100, scale is 0.5 and height is
        // 150.
        float scale = width / bitmap.getWidth();
        float height = bitmap.getHeight() * scale;
        // x keeps the whole ornament between the walls: in that example, from left+50 to left+550.
        float x = pool.left + width / 2 + random.nextFloat() * (pool.width() - width);
        // The centre starts one full height above the pool's top, so the whole ornament begins
        // outside the pool.
        Body body = world.createBody(x / PIXELS_PER_METRE, (pool.top - height) / PIXELS_PER_METRE);
        body.spin = (random.nextFloat() - 0.5f) * 4;
        bubbles.add(new PhysicsBubble(body, index, width, height, scale));
    }

    /**
     * One step with the liquid surface at surfaceY pixels in the liquid's frame, which is drawn
     * turned by -tiltAngle degrees about the pool's centre.
     */
    public void update(float tiltAngle, float surfaceY) {
        float surface = surfaceY / PIXELS_PER_METRE;
        float centreX = pool.centerX() / PIXELS_PER_METRE, centreY = pool.centerY() / PIXELS_PER_METRE;
        double turn = Math.toRadians(tiltAngle), sin = Math.sin(turn), cos = Math.cos(turn);
        for (PhysicsBubble bubble : bubbles) {
            Body body = bubble.body;
            float size = bubble.height / PIXELS_PER_METRE;
            // Turns the body's position about the pool centre by the tilt, so the surface can be
            // compared as a plain height in the liquid's frame.
            float turnedY = (float) ((body.x - centreX) * sin + (body.y - centreY) * cos) + centreY;
            // This is how far the bubble's lower edge lies below the surface; a positive value
            // means it touches the liquid.
            float depth = turnedY + size / 2 - surface;
            bubble.inLiquid = depth > 0;
            if (bubble.inLiquid) {
                // The force is twice gravity times the submerged fraction, so it cancels gravity
                // at half under: height 0.5 m and depth 0.25 m give 0.5 and -9.8. Fully under
                // gives twice gravity, which lifts it.
                float submerged = Math.min(depth / size, 1f);
                body.forceX = -world.gravityX * 2 * submerged;
                body.forceY = -world.gravityY * 2 * submerged;
                body.damping = 4f;
                // Spin opposite to the angle turns the ornament upright.
                body.spin = -body.angle * 2;
            } else {
                body.damping = 0.1f;
            }
            // The user data is true only while partly under: in the liquid, with depth less than
            // the ornament's height.
            body.setUserData(bubble.inLiquid && depth < size);
        }
        world.step(STEP);
        for (PhysicsBubble bubble : bubbles) {
            Body body = bubble.body;
            float halfWidth = bubble.width / 2 / PIXELS_PER_METRE;
            float left = pool.left / PIXELS_PER_METRE + halfWidth;
            float right = pool.right / PIXELS_PER_METRE - halfWidth;
            float bottom = (pool.bottom - bubble.height / 2) / PIXELS_PER_METRE;
            // Clamping happens in screen axes after the step, and only the velocity along the
            // clamped axis is zeroed; there is no top limit.
            if (body.x < left || body.x > right) {
                body.x = Math.max(left, Math.min(right, body.x));
                body.velocityX = 0;
            }
            if (body.y > bottom) {
                body.y = bottom;
                body.velocityY = 0;
            }
        }
    }

    /**
     * The ornament pictures, decoded on first use; release recycles them.
     */
    public static class BitmapCache {
        public final Context context;
        public final List<OrnamentItem> ornaments = DataSource.getOrnaments();
        /**
         * The array length is fixed by the ornament list read at construction.
         */
        private final Bitmap[] bitmaps = new Bitmap[ornaments.size()];

        public BitmapCache(Context context) {
            this.context = context;
        }

        public synchronized Bitmap get(int index) {
            if (index < 0 || index >= bitmaps.length) return null;
            if (bitmaps[index] == null) {
                bitmaps[index] = BitmapFactory.decodeResource(context.getResources(), ornaments.get(index).resId);
            }
            return bitmaps[index];
        }

        public synchronized void release() {
            for (int i = 0; i < bitmaps.length; i++) {
                // Entries are nulled after recycling, so a later get decodes the picture again.
                if (bitmaps[i] != null) bitmaps[i].recycle();
                bitmaps[i] = null;
            }
        }
    }
}
