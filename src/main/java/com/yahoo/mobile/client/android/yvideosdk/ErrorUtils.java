package com.yahoo.mobile.client.android.yvideosdk;

/**
 * Error use cases
 */
public class ErrorUtils {

    /**
     * Returns how long to wait before the next load attempt, using an exponential backoff
     * measured from the start of the last load; 0 if enough time has already passed.
     */
    /* package */ static long calculateAutoRetryDelay(final long lastLoadStartTimeMs,
                                                     final int loadRetryCounter, final long systemClockElapsedRealTime,
                                                     final int minimumRetryInterval, final int backoffMultiplier) {

        final long timeSinceLastLoadVideoCall = systemClockElapsedRealTime - lastLoadStartTimeMs;

        // E.g. interval 1000, multiplier 2 and retry 3 give a window of 8000 ms. If 3000 ms have
        // passed, the result is 5000. It is 0 once elapsed time reaches the window.
        final long minTimeBetweenLoadVideoCallsWithBackoff = minimumRetryInterval
                * (long) Math.pow(backoffMultiplier, loadRetryCounter);

        return timeSinceLastLoadVideoCall > minTimeBetweenLoadVideoCallsWithBackoff ?
                0 : minTimeBetweenLoadVideoCallsWithBackoff - timeSinceLastLoadVideoCall;
    }
}
