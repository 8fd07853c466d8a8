/*
 * Drives the glass screen and its water view under Robolectric, with CanvasSurfaceShadow in place
 * of the surface so drawn text can be read back. Frames are stepped by hand on the test thread:
 * frames() takes WaterSurfaceView.LOCK, moves queued ornament taps into the physics world and
 * draws once, so results do not hang on thread timing. Sounds are counted through a media-info
 * provider that logs each data source, events through the session data JSON, and the static
 * scales, flags and sound singleton are reset around every test.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.badlogic.gdx.physics.box2d.Body;
import com.telnolor.activity.ChooseDrinkActivity;
import com.telnolor.activity.SurfaceActivity;
import com.telnolor.view.WaterSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CanvasSurfaceShadow.class)
public class DrinkingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written from media player calls that may run on other threads, hence the synchronized list;
     * DataSource here is Robolectric's media type, imported by name, not this package's drink
     * source.
     */
    private final List<DataSource> played = Collections.synchronizedList(new ArrayList<>());
    /**
     * Opening the screen overwrites these static scales, so the starting values are kept for
     * tearDown.
     */
    private final float widthScale = Scales.widthScale, heightScale = Scales.heightScale;
    private ActivityController<SurfaceActivity> controller;

    @Before
    public void setUp() {
        SoundManager.instance = null;
        // Every clip reports 1000 ms length and no preparation delay, and each source is logged
        // for plays().
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    @After
    public void tearDown() {
        Scales.widthScale = widthScale;
        Scales.heightScale = heightScale;
        SurfaceActivity.surfaceReady = false;
        SoundManager.instance = null;
    }

    private SurfaceActivity open(Intent intent) {
        controller = Robolectric.buildActivity(SurfaceActivity.class, intent).setup();
        return controller.get();
    }

    private WaterSurfaceView glass(int type) {
        WaterSurfaceView v = open(new Intent(app, SurfaceActivity.class).putExtra("DRINK_TYPE", type)
                .putExtra("BGI_ID", R.drawable.water1)).waterView;
        // Called directly so the view has run its surface setup before the first frames() call.
        v.surfaceCreated(v.getHolder());
        return v;
    }

    private static void frames(WaterSurfaceView v, int n) {
        for (int i = 0; i < n; i++) {
            synchronized (WaterSurfaceView.LOCK) {
                while (!v.pendingTaps.isEmpty()) v.physicsWorld.addBubble(v.pendingTaps.poll());
                WaterSurfaceView.drawFrame(v);
            }
        }
    }

    private static void tap(WaterSurfaceView v, int row) throws Exception {
        ((SurfaceActivity) v.getContext()).ornamentList.getChildAt(row).findViewById(R.id.ib_ornament).performClick();
        // Waiting on an empty task lets executor work the click queued ahead of it finish, so
        // pendingTaps is filled before the test reads it.
        GameThreads.executor.submit(() -> { }).get();
    }

    private int plays(int resId) {
        // Copying takes a snapshot under the list's lock; iterating the synchronized list itself
        // would need that lock held by hand.
        return Collections.frequency(new ArrayList<>(played),
                DataSource.toDataSource("android.resource://com.telnolor/" + resId));
    }

    private int events(String name) throws Exception {
        String data = SessionDataProvider.getInstance(app).buildData(false).toString();
        // Splitting on the id counts matches: n matches give n + 1 pieces, and the -1 limit keeps
        // trailing empty pieces so a match at the very end still counts. Two matches give three
        // pieces, result 2.
        return data.split("\"id\":\"" + name + "\"", -1).length - 1;
    }

    @Test
    public void screenOpensFromGridIntent() throws Exception {
        ChooseDrinkActivity grid = Robolectric.buildActivity(ChooseDrinkActivity.class).setup().get();
        grid.recyclerView.getChildAt(2).findViewById(R.id.ib_round).performClick();
        SurfaceActivity a = open(shadowOf(grid).getNextStartedActivity());
        assertTrue(a.getSettings() instanceof SurfaceConfig);
        FrameLayout parent = a.findViewById(R.id.frame_surface_parent);
        assertTrue(((SurfaceView) parent.getChildAt(3)).isZOrderedOnTop());
        assertEquals(R.drawable.water2, a.waterView.backgroundResId);
        assertEquals(2, a.waterView.drinkType);
        assertEquals(4, a.ornamentList.getAdapter().getItemCount());
        assertEquals(320 / 1440f, Scales.widthScale, 1e-6);
        assertEquals(320 / 800f, Scales.heightScale, 1e-6);
        assertEquals(1, events("drinking_enter"));
    }

    @Test
    public void glassFillsDrainsWithTiltAndEmpties() throws Exception {
        WaterSurfaceView v = glass(1);
        assertEquals(1, plays(R.raw.drink_message_1));
        frames(v, 5);
        // Filling is linear: five frames raise the level by exactly five fill steps.
        assertEquals(5 * v.fillStep, v.waterLevel, 1e-3);
        WaterDrop drop = v.bubbles.get(0);
        float bottom = drop.bottom;
        frames(v, 1);
        // Drops move up the screen, their bottom falling by riseSpeed each frame.
        assertEquals(bottom - drop.riseSpeed, drop.bottom, 1e-3);
        frames(v, 150);
        assertEquals(1, events("drinking_full"));
        float full = v.waterLevel;
        // At 330 the full glass spills on the very next frame and the sink sound starts once.
        v.orientationListener.onOrientationChanged(330);
        frames(v, 1);
        assertTrue(v.waterLevel < full);
        assertEquals(1, plays(R.raw.sink));
        // At 180 the glass is upside down and 300 frames drain it; emptying plays the over sound,
        // logs one event and draws the empty message.
        v.orientationListener.onOrientationChanged(180);
        frames(v, 300);
        assertTrue(WaterSurfaceView.isEmptied(v));
        assertEquals(1, plays(R.raw.over));
        assertEquals(1, events("drinking_empty"));
        CanvasSurfaceShadow surface = Shadow.extract(v);
        assertTrue(surface.texts.contains(app.getString(R.string.empty_message)));
    }

    @Test
    public void fillSpillAndEmptyRules() throws Exception {
        WaterSurfaceView v = glass(0);
        frames(v, 200);
        assertFalse(v.filling);
        // Filling stops by itself, with the total poured within one fill step of fullLevel.
        assertEquals(v.fullLevel, v.totalPoured, v.fillStep);
        // Rows are {start level, tilt, expected loss in sink steps}. At the full level 19° loses
        // nothing while 21° loses 1 + sin21/2 ≈ 1.179 steps; at level 50, 81° still keeps
        // everything, −83° loses 1 + sin83/2 ≈ 1.496, so the sign of the tilt does not matter, and
        // 120° loses 3 − sin120 ≈ 2.134.
        float[][] cases = {{v.waterLevel, 19, 0}, {v.waterLevel, 21, 1 + (float) Math.sin(Math.toRadians(21)) / 2},
                {50, 81, 0}, {50, -83, 1 + (float) Math.sin(Math.toRadians(83)) / 2},
                {50, 120, 3 - (float) Math.sin(Math.toRadians(120))}};
        for (float[] c : cases) {
            v.waterLevel = c[0];
            WaterSurfaceView.setTiltAngle(v, c[1]);
            frames(v, 1);
            assertEquals(c[1] + "°", c[0] - v.sinkStep * c[2], v.waterLevel, 1e-3);
        }
        assertFalse(v.emptied);
        WaterSurfaceView.setTiltAngle(v, 0);
        // At level 0 the glass is marked emptied within three frames, and the empty event is
        // logged once, not per frame.
        v.waterLevel = 0;
        frames(v, 3);
        assertTrue(v.emptied);
        assertEquals(1, events("drinking_empty"));
    }

    @Test
    public void tappedOrnamentsFallFloatAndTurnWithTilt() throws Exception {
        WaterSurfaceView v = glass(0);
        frames(v, 120);
        tap(v, 0);
        // A tap is only queued; it reaches the physics world on the next frame.
        assertEquals(1, v.pendingTaps.size());
        for (int row = 1; row < 4; row++) tap(v, row);
        frames(v, 1);
        assertEquals(4, v.physicsWorld.bubbles.size());
        PhysicsBubble piece = v.physicsWorld.bubbles.get(0);
        float y = piece.body.y;
        frames(v, 3);
        assertTrue(piece.body.y > y);
        v.orientationListener.onOrientationChanged(330);
        frames(v, 200);
        assertEquals(4, plays(R.raw.piece_enter));
        // Body coordinates times 120 give pixels; turnedY rotates each piece centre by −30°,
        // matching the 330 tilt, about the view centre, and must lie within half a piece height of
        // the surface line.
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f, turn = (float) Math.toRadians(-30);
        float surface = v.getHeight() - v.waterLevel - (v.getHeight() - v.getWidth()) / 4f * 0.5f - 30;
        for (PhysicsBubble p : v.physicsWorld.bubbles) {
            assertTrue(p.inLiquid);
            assertEquals(330, p.angleOffset, 1e-3);
            double turnedY = (p.body.x * 120 - cx) * Math.sin(turn) + (p.body.y * 120 - cy) * Math.cos(turn) + cy;
            assertEquals(surface, turnedY, p.height / 2);
        }
    }

    @Test
    public void bubbleLimitCapsThePieces() throws Exception {
        WaterSurfaceView v = glass(0);
        WaterSurfaceView.setBubbleLimit(v, 2);
        for (int i = 0; i < 6; i++) {
            tap(v, 3);
            frames(v, 1);
        }
        assertEquals(4, v.physicsWorld.bubbles.size());
        // Twenty more taps across the rows could reach 24 pieces; the limit of 18 stops them at
        // exactly 18.
        WaterSurfaceView.setBubbleLimit(v, 18);
        for (int i = 0; i < 20; i++) {
            tap(v, i % 4);
            frames(v, 1);
        }
        assertEquals(18, v.physicsWorld.bubbles.size());
    }

    @Test
    public void droppedPieceReachesLiquidAndStopsSinking() {
        PhysicsWorld world = new PhysicsWorld(app, new RectF(0, 0, 320, 480));
        // Index 9 adds nothing while index 0 adds one piece.
        world.addBubble(9);
        world.addBubble(0);
        assertEquals(1, world.bubbles.size());
        Body body = world.bubbles.get(0).body;
        // The second update argument acts as the liquid surface in pixels: with 240 the piece
        // settles there, y × 120 ≈ 240, and one more step moves it by less than 1e-4.
        for (int i = 0; i < 300; i++) world.update(0, 240);
        assertTrue(world.bubbles.get(0).inLiquid && (Boolean) body.getUserData());
        float y = body.y;
        world.update(0, 240);
        assertEquals(240, y * 120, 1);
        assertEquals(y, body.y, 1e-4);
        world.world.setGravity(-5, 9.8f);
        // With the surface at 1000, below the 480-pixel box, and gravity pulling left and down,
        // the piece rests 320/12 pixels from the left and bottom walls.
        for (int i = 0; i < 300; i++) world.update(0, 1000);
        assertEquals(320 / 12f, body.x * 120, 0.1);
        assertEquals(480 - 320 / 12f, body.y * 120, 0.1);
    }

    @Test
    public void surfaceAndLifecycleStartAndStopRenderingAndSensors() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        WaterSurfaceView v = glass(0);
        v.surfaceChanged(v.getHolder(), 0, v.getWidth(), v.getHeight());
        Thread first = v.renderThread;
        assertTrue(first.isAlive());
        // Readings (4.9, 8.49) give atan2(4.9, 8.49) ≈ 30°, stored as a tilt of −30°; the world's
        // gravity takes x negated and y unchanged.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {4.9f, 8.49f, 0}).setTimestamp(1).build());
        assertEquals(-30, WaterSurfaceView.getTiltAngle(v), 0.5);
        assertEquals(-4.9f, v.physicsWorld.world.gravityX, 1e-6);
        assertEquals(8.49f, v.physicsWorld.world.gravityY, 1e-6);
        // Pause clears renderThread at once and the old thread must end within five seconds;
        // resume starts a new one.
        controller.pause();
        assertNull(v.renderThread);
        first.join(5000);
        assertFalse(first.isAlive());
        controller.resume();
        Thread second = v.renderThread;
        assertTrue(second.isAlive());
        // Destroying the surface stops rendering and unregisters the tilt sensor.
        v.surfaceDestroyed(v.getHolder());
        assertNull(v.renderThread);
        second.join(5000);
        assertFalse(second.isAlive());
        assertFalse(shadowOf(sensors).hasListener(v.tiltSensor));
        Thread waiting;
        // With the lock held, a new render thread starts and blocks on it; a tap is queued and the
        // surface destroyed before release. The tap stays pending and the level stays 0, so a
        // thread stopped while waiting runs neither the taps nor a frame.
        synchronized (WaterSurfaceView.LOCK) {
            v.surfaceCreated(v.getHolder());
            v.surfaceChanged(v.getHolder(), 0, v.getWidth(), v.getHeight());
            waiting = v.renderThread;
            while (waiting.getState() != Thread.State.BLOCKED) Thread.sleep(5);
            v.pendingTaps.add(0);
            v.surfaceDestroyed(v.getHolder());
        }
        waiting.join(5000);
        assertEquals(1, v.pendingTaps.size());
        assertEquals(0, v.waterLevel, 0);
    }

    @Test
    public void backButtonFinishesAndSlowPauseStoresHasRated() throws Exception {
        WaterSurfaceView v = glass(0);
        SurfaceActivity a = controller.get();
        // A pause right after opening leaves has_rated false; after setBubbleLimit(v, 5) the next
        // pause stores true.
        controller.pause();
        assertFalse(SdkHelper.getStudioBoolean(a, "has_rated", false));
        controller.resume();
        WaterSurfaceView.setBubbleLimit(v, 5);
        controller.pause();
        assertTrue(SdkHelper.getStudioBoolean(a, "has_rated", false));
        controller.resume();
        // The back button logs one SurfaceActivity event and finishes the screen.
        a.findViewById(R.id.button_back).performClick();
        assertEquals(1, events("SurfaceActivity"));
        assertTrue(a.isFinishing());
    }
}
