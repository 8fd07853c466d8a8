/*
 * Checks the drink grid under Robolectric: its three-column layout and tile images, the lock that
 * lets a tap open the glass screen once per resume, the ad shown on returning from the glass,
 * back-press tracking, the divider spacing rules and bitmap sampling. Screen tests go through
 * open(), and tiles are reached through view holders, so only laid-out positions can be used.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnolor.activity.ChooseDrinkActivity;
import com.telnolor.activity.MainActivity;
import com.telnolor.activity.SurfaceActivity;
import com.telnolor.view.GridDividerItemDecoration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DrinkGridTest {

    /**
     * Registration comes before setup so that this screen's back activities and ad placements are
     * known from the first lifecycle call; the loaded-ad checks depend on it.
     */
    private static ActivityController<ChooseDrinkActivity> open() {
        AdManager.getInstance().register(ChooseDrinkActivity.class, ChooseDrinkActivity.backActivities, ChooseDrinkActivity.adPlacements);
        return Robolectric.buildActivity(ChooseDrinkActivity.class).setup();
    }

    private static View tile(ChooseDrinkActivity activity, int position) {
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ib_round);
    }

    @Test
    public void gridShowsEveryDrinkInThreeColumns() {
        ChooseDrinkActivity activity = open().get();
        assertEquals(3, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(DataSource.getDrinks().size(), activity.adapter.getItemCount());
        GridDividerItemDecoration decoration = (GridDividerItemDecoration) activity.recyclerView.getItemDecorationAt(0);
        // The expected spacing goes through the same dp helper, so the check holds at any density.
        assertEquals(SdkHelper.dpToPx(activity, 15), decoration.leftSpacing);
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            Bitmap shown = ((BitmapDrawable) tile(activity, i).getBackground()).getBitmap();
            // Each tile's background must equal, pixel for pixel, the drink drawable decoded with
            // the same 113 by 192 sampling.
            Bitmap drink = SdkHelper.decodeSampledBitmap(activity.getResources(), DataSource.getDrinks().get(i).resId, 113, 192);
            assertTrue(shown.sameAs(drink));
        }
    }

    @Test
    public void tapOpensTheDrinkOnceUntilResumed() {
        ActivityController<ChooseDrinkActivity> controller = open();
        ChooseDrinkActivity activity = controller.get();
        DrinkItem drink = DataSource.getDrinks().get(2);
        tile(activity, 2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurfaceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(drink.drinkType, intent.getIntExtra("DRINK_TYPE", -1));
        assertEquals(drink.bgiId, intent.getIntExtra("BGI_ID", -1));

        View tile = tile(activity, 0);
        // After the first launch the grid is locked: another tile's tap starts nothing and
        // touch-down no longer dims it.
        tile.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        tile.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(1f, tile.getAlpha(), 0f);

        // Pause and resume unlock the grid, so touch-down dims the tile to 0.6 and touch-up
        // restores full alpha.
        controller.pause().resume();
        tile.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        assertEquals(0.6f, tile.getAlpha(), 0.001f);
        tile.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(1f, tile.getAlpha(), 0f);
        // View posts the click that follows ACTION_UP to the main looper, so the launch shows up
        // only after idling it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SurfaceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }

    @Test
    public void returningFromTheGlassShowsTheAdOnce() {
        ActivityController<ChooseDrinkActivity> controller = open();
        ChooseDrinkActivity activity = controller.get();
        assertTrue(AdManager.getInstance().ads.get(AdUnits.chooseDrinkAd).isLoaded());
        SdkHelper.putStudioBoolean(activity, "has_rated", true);
        // With has_rated set and surfaceReady raised, the next resume clears the flag and shows
        // the chooseDrink ad, which is then no longer loaded.
        SurfaceActivity.surfaceReady = true;
        controller.pause().resume();
        assertFalse(SurfaceActivity.surfaceReady);
        assertFalse(AdManager.getInstance().ads.get(AdUnits.chooseDrinkAd).isLoaded());
        // After idling the ad is loaded again; the following resume finds surfaceReady false, so
        // it shows nothing and starts no screen.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertTrue(AdManager.getInstance().ads.get(AdUnits.chooseDrinkAd).isLoaded());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backTracksTheClickAndFinishes() throws Exception {
        ChooseDrinkActivity activity = open().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        JSONArray clicks = SessionDataProvider.getInstance(activity).buildData(false).getJSONArray("gkv");
        assertEquals("ChooseDrinkActivity", clicks.getJSONObject(clicks.length() - 1).getString("id"));
    }

    @Test
    public void dividerSpacingRules() {
        RecyclerView grid = open().get().recyclerView;
        // The assertions map the spacing arguments 1, 2, 3, 4 to left, top, right and bottom. In
        // this layout item 0 gets top 2 while item 3 in the next row gets 0, and item 5 loses its
        // bottom spacing unless the final flag is true.
        int[][] vertical = offsets(grid, new GridDividerItemDecoration(3, 1, 1, 2, 3, 4, false));
        assertEquals(2, vertical[0][1]);
        assertEquals(0, vertical[3][1]);
        assertEquals(4, vertical[0][3]);
        assertEquals(0, vertical[5][3]);
        assertEquals(1, vertical[5][0]);
        assertEquals(3, vertical[5][2]);
        assertEquals(4, offsets(grid, new GridDividerItemDecoration(3, 1, 1, 2, 3, 4, true))[5][3]);

        // With 0 as the second argument the roles turn: left spacing goes to item 0 but not item
        // 3, right is 3 for item 0 and 0 for item 5, while item 5 keeps top 2 and bottom 4.
        int[][] sideways = offsets(grid, new GridDividerItemDecoration(3, 0, 1, 2, 3, 4, false));
        assertEquals(1, sideways[0][0]);
        assertEquals(0, sideways[3][0]);
        assertEquals(3, sideways[0][2]);
        assertEquals(0, sideways[5][2]);
        assertEquals(2, sideways[5][1]);
        assertEquals(4, sideways[5][3]);
    }

    private static int[][] offsets(RecyclerView grid, GridDividerItemDecoration decoration) {
        // One {left, top, right, bottom} row per adapter position; the state argument is null, so
        // these checks rely on the decoration not reading it.
        int[][] result = new int[grid.getAdapter().getItemCount()][];
        for (int i = 0; i < result.length; i++) {
            Rect rect = new Rect();
            decoration.getItemOffsets(rect, grid.findViewHolderForAdapterPosition(i).itemView, grid, null);
            result[i] = new int[]{rect.left, rect.top, rect.right, rect.bottom};
        }
        return result;
    }

    @Test
    public void sampleSizeIsTheLargerWholeRatio() {
        android.content.res.Resources res = Robolectric.buildActivity(MainActivity.class).get().getResources();
        // The cases pin the drawable at 60 by 100: a 120 by 200 request is larger in both ratios,
        // so the sample size stays 1 and the width 60.
        Bitmap full = SdkHelper.decodeSampledBitmap(res, R.drawable.drink_beer, 120, 200);
        assertEquals(60, full.getWidth());
        // 30 by 100 gives whole ratios 2 and 1; the larger, 2, halves the width to 30.
        Bitmap wide = SdkHelper.decodeSampledBitmap(res, R.drawable.drink_beer, 30, 100);
        assertEquals(30, wide.getWidth());
        // 60 by 25 gives ratios 1 and 4; sampling by 4 yields 15 by 25.
        Bitmap tall = SdkHelper.decodeSampledBitmap(res, R.drawable.drink_beer, 60, 25);
        assertEquals(15, tall.getWidth());
        assertEquals(25, tall.getHeight());
    }
}
