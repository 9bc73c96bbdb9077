package com.yahoo.android.yconfig.internal.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Device helper functions.
 */
public class DeviceUtils {
	/**
	 * Checks if a device is a phone or not.
	 *
	 * @param c
	 *          The context
	 * @return true if it's a phone
	 */
	public static boolean isPhone(final Context c) {
		// Reports a phone whenever the context, resources or metrics are unavailable.
		boolean isPhone = true;
		if (c != null) {
			Resources resources = c.getResources();
			if (resources != null) {
				DisplayMetrics metrics = resources.getDisplayMetrics();
				if (metrics != null) {
					// The shorter side is used so rotation does not matter. For example, 1200x1920
					// px at density 2.0 gives 600 dp, which counts as a tablet because the test is
					// strictly below 600.
					float widthPixels = Math.min(metrics.widthPixels, metrics.heightPixels);
					float dpWidth = widthPixels / metrics.density;
					isPhone = (dpWidth < 600);
				}
			}
		}

		return isPhone;
	}

    /**
     * Checks if a device is a tablet or not.
     *
     * @param c The context
     * @return true if it's a tablet
     */
    public static boolean isTablet(final Context c) {
        return !isPhone(c);
    }
}
