/*
 * Wraps the Android Log methods so that each call is written only when its sensitivity passes a
 * check against the SDK-wide setting in Constants.LogSensitivity. The check compares enum order:
 * WHOLE_WORLD comes first, YAHOO_SENSITIVE second. With the setting at WHOLE_WORLD, only
 * WHOLE_WORLD lines appear. Raising the setting to YAHOO_SENSITIVE lets both appear.
 */
package com.yahoo.yadsdk.util;

import android.util.Log;

import com.yahoo.yadsdk.Constants;

/**
 * The ad SDK's log: a line is written when its sensitivity is at or below the current one.
 */
public class YAdLog {

    private static boolean allowed(Constants.LogSensitivity sensitivity) {
        // A null sensitivity always passes, so unlabelled lines are never filtered out.
        return sensitivity == null
                || sensitivity.compareTo(Constants.LogSensitivity.getCurrentLogSensitivity()) <= 0;
    }

    public static void v(String tag, String msg, Constants.LogSensitivity sensitivity) {
        if (allowed(sensitivity)) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg, Constants.LogSensitivity sensitivity) {
        if (allowed(sensitivity)) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg, Constants.LogSensitivity sensitivity) {
        if (allowed(sensitivity)) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg, Constants.LogSensitivity sensitivity) {
        if (allowed(sensitivity)) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg, Constants.LogSensitivity sensitivity) {
        if (allowed(sensitivity)) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Constants.LogSensitivity sensitivity, Throwable t) {
        if (allowed(sensitivity)) {
            Log.e(tag, msg, t);
        }
    }
}
