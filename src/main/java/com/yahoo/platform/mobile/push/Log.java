/*
 * Filters the SDK's log output by one shared level. Each method writes through android.util.Log
 * only when sLevel is at or below that method's own level.
 */
package com.yahoo.platform.mobile.push;

/**
 * The messaging SDK's log; lines below sLevel are not written (android.util.Log levels: 2
 * verbose ... 6 error).
 */
public class Log {

    /**
     * Volatile, so a level change made on one thread is seen by other threads. At the INFO
     * default, d writes nothing while i, w and e write.
     */
    public static volatile int sLevel = android.util.Log.INFO;

    public static void d(String tag, String msg) {
        if (sLevel <= android.util.Log.DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLevel <= android.util.Log.INFO) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sLevel <= android.util.Log.WARN) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLevel <= android.util.Log.ERROR) {
            android.util.Log.e(tag, msg);
        }
    }
}
