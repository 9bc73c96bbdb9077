package com.zaldedex.android.core.util;

import android.content.Context;

/**
 * Implementations receive ad, generic and timed events.
 */
public interface Tracker {
    public void logAdEvent(Context context, String event);

    public void logGenericEvent(String event, String key, String value);

    public void logEventTime(String event, Class<?> clazz, long timeMillis);
}
