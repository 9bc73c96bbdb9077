/*
 * Compares the running device's API level with fixed platform levels.
 */
package com.yahoo.mobile.client.android.snoopy.util;

import android.os.Build;

/**
 * Checks of the platform version.
 */
public class CompatibilityUtil {

    public static boolean isVersionGreaterThanOrEqualTo11() {
        // HONEYCOMB is API level 11, so a device at 11 or newer returns true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isVersionGreaterThanOrEqual14() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
