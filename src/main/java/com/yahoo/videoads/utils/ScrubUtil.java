package com.yahoo.videoads.utils;

import java.util.Calendar;

/** Session timing helpers for ad rules. */
public class ScrubUtil {
    /**
     * True when no session was started, no period is known, or more than periodSeconds have
     * passed between sessionStart and now.
     */
    public static boolean checkIfSessionTimeExpired(Calendar sessionStart, Calendar now, Integer periodSeconds) {
        if (sessionStart == null || now == null || periodSeconds == null) {
            return true;
        }
        long elapsed = now.getTimeInMillis() - sessionStart.getTimeInMillis();
        return elapsed > periodSeconds.longValue() * 1000L;
    }
}
