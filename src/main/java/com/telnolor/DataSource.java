/*
 * Builds fresh mutable lists on every call, so callers may change them without affecting later
 * calls.
 */
package com.telnolor;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The drinks of the grid and the ornaments of the drinking screen.
 */
public class DataSource {

    /**
     * Each drink pairs its grid picture with a glass background and a type from 0 to 2. Types
     * repeat; for example, beer and wine both use 0.
     */
    public static ArrayList<DrinkItem> getDrinks() {
        return new ArrayList<>(Arrays.asList(
                new DrinkItem(R.drawable.drink_beer, R.drawable.water0, 0),
                new DrinkItem(R.drawable.drink_cola, R.drawable.water1, 1),
                new DrinkItem(R.drawable.drink_juice, R.drawable.water2, 2),
                new DrinkItem(R.drawable.drink_milk, R.drawable.water3, 2),
                new DrinkItem(R.drawable.drink_wine, R.drawable.water4, 0),
                new DrinkItem(R.drawable.drink_soda, R.drawable.water5, 1)));
    }

    /**
     * Four ornaments, at indexes 0 to 3 in list order.
     */
    public static ArrayList<OrnamentItem> getOrnaments() {
        return new ArrayList<>(Arrays.asList(
                new OrnamentItem(R.drawable.ornament_lemon),
                new OrnamentItem(R.drawable.ornament_ice),
                new OrnamentItem(R.drawable.ornament_cherry),
                new OrnamentItem(R.drawable.ornament_mint)));
    }
}
