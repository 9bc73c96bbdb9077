/*
 * Picks DebugLogger or ReleaseLogger by the build's DEBUG flag, each time a logger or a static log
 * call is requested, and builds the short class name used as a log tag. The static verbose, debug,
 * warn and error methods forward to the same-named static method of whichever logger the flag
 * selects, so callers need no logger instance.
 */
package com.zaldedex.android.core;

import com.zaldedex.sportacular.BuildConfig;

/**
 * Hands out the logger for a class: DebugLogger in debug builds, ReleaseLogger otherwise.
 */
public abstract class BaseLogger {

    private static final int MAX_CLASSNAME_LEN = 23;

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static IBaseLogger getInstance(final Class<?> clazz) {
        if (isDebug()) {
            return DebugLogger.getInstance(clazz);
        }
        return ReleaseLogger.getInstance(clazz);
    }

    /**
     * The simple class name, cut to the 23 characters a log tag may hold.
     */
    public static String getTruncatedClassName(final Class<?> clazz) {
        String simpleName;
        try {
            simpleName = clazz.getSimpleName();
            // Anonymous classes have an empty simple name: for com.x.Foo$1 the text after the last
            // dot is Foo$1, and cutting at the first $ leaves Foo.
            if (simpleName == null || simpleName.length() == 0) {
                String longName = clazz.getName();
                simpleName = longName.substring(longName.lastIndexOf('.') + 1);
                int lastDollar = simpleName.indexOf('$');
                // A name whose $ is at index 0 is left whole.
                if (lastDollar > 0) {
                    simpleName = simpleName.substring(0, lastDollar);
                }
            }
            // A 30-character name keeps its first 23 characters.
            if (simpleName.length() > MAX_CLASSNAME_LEN) {
                simpleName = simpleName.substring(0, MAX_CLASSNAME_LEN);
            }
        } catch (Throwable e) {
            simpleName = "UnknownClassName";
        }
        return simpleName;
    }

    public static void verbose(final Class<?> clazz, final String msg) {
        if (isDebug()) {
            DebugLogger.verbose(clazz, msg);
        } else {
            ReleaseLogger.verbose(clazz, msg);
        }
    }

    public static void debug(final Class<?> clazz, final String msg) {
        if (isDebug()) {
            DebugLogger.debug(clazz, msg);
        } else {
            ReleaseLogger.debug(clazz, msg);
        }
    }

    public static void warn(final Class<?> clazz, final String msg) {
        if (isDebug()) {
            DebugLogger.warn(clazz, msg);
        } else {
            ReleaseLogger.warn(clazz, msg);
        }
    }

    public static void error(final Class<?> clazz, final String msg) {
        if (isDebug()) {
            DebugLogger.error(clazz, msg);
        } else {
            ReleaseLogger.error(clazz, msg);
        }
    }

    public static void error(final Class<?> clazz, final Throwable t) {
        if (isDebug()) {
            DebugLogger.error(clazz, t);
        } else {
            ReleaseLogger.error(clazz, t);
        }
    }
}
