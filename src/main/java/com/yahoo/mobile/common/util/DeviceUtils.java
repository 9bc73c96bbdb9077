package com.yahoo.mobile.common.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {

    /**
     * True on large and extra large screens.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
