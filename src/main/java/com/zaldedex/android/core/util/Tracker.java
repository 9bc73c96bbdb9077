package com.zaldedex.android.core.util;

import android.content.Context;

/**
 * Implementations receive ad, generic and timed events. The meaning of each argument is left to
 * them.
 */
public interface Tracker {
    public void logAdEvent(Context context, String event);

    public void logGenericEvent(String arg1, String arg2, String arg3);

    public void logEventTime(String arg1, Class<?> class1, long timeMillis);
}
