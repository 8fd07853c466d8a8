package grm.gz;

import android.content.Context;

/**
 * Stand-in for a relocated copy of MultiDex: it hands on to androidx multidex.
 */
public class MultiDex {
    public static void install(Context context) {
        androidx.multidex.MultiDex.install(context);
    }
}
