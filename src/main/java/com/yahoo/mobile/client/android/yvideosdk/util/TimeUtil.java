/*
 * Computes a rounded watched percentage and exposes elapsed realtime through an instance method.
 */
package com.yahoo.mobile.client.android.yvideosdk.util;

import android.os.SystemClock;

public class TimeUtil {

    public static int getCurrentWatchedPercentage(final long currentPlayTime, final long maxPlayTime) {
        // A zero length returns 0 instead of dividing by zero. Otherwise, for example, 1500 of
        // 6000 ms is 0.25, which rounds to 25.
        if (maxPlayTime == 0) {
            return 0;
        }
        double percentage = (double) currentPlayTime / (double) maxPlayTime;
        return (int) Math.round(100 * percentage);
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
