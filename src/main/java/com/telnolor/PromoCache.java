/*
 * Builds the set of installed package names on the first query and answers from it until clear
 * drops it, so installs or removals made later show up only after a clear.
 */
package com.telnolor;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * The installed package names, read once until cleared.
 */
public class PromoCache {
    private static Set<String> installed;

    public static synchronized boolean isInstalled(Context context, String pkg) {
        if (installed == null) {
            installed = new HashSet<>();
            // Flag 0 asks for basic package info only.
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                installed.add(info.packageName);
            }
        }
        return installed.contains(pkg);
    }

    public static synchronized void clear() {
        installed = null;
    }
}
