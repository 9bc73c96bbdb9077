/*
 * Wraps android.util.Log under one tag for the bracket library, building each message from a
 * format string and its arguments. Debug output is written only when TourneyState.isDebug() is
 * true, warnings and errors always are, and errors carrying an Exception are also passed to
 * TourneyState.logException.
 */
package com.yahoo.mobile.tourneypickem.util;

import android.util.Log;

import com.yahoo.mobile.tourneypickem.TourneyState;

/**
 * Logging for the bracket library. Messages are format strings; debug and verbose output is
 * written only in non-release hosts, and errors are also handed to the host's delegate.
 */
public class TLog {

    public static final String TAG = "tourneypickem";

    public static boolean isDebug() {
        return TourneyState.isDebug();
    }

    public static void d(String format, Object... args) {
        // The debug check runs before formatting, so no format work is done when debug output is
        // off.
        if (isDebug()) {
            Log.d(TAG, format(format, args));
        }
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void w(Throwable t) {
        Log.w(TAG, t);
    }

    public static void w(Throwable t, String format, Object... args) {
        Log.w(TAG, format(format, args), t);
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void e(Throwable t) {
        // A null throwable becomes a null format, which format() turns into an empty message.
        e(t, t == null ? null : t.getMessage());
    }

    public static void e(Throwable t, String format, Object... args) {
        String message = format(format, args);
        Log.e(TAG, message, t);
        // Only Exception subclasses reach TourneyState.logException; an Error or other Throwable
        // is written to the log only.
        if (t instanceof Exception) {
            TourneyState.logException((Exception) t, message);
        }
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        // Without arguments the format is returned as is, so a literal "%" in a plain message is
        // never parsed.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (Exception e) {
            return format;
        }
    }
}
