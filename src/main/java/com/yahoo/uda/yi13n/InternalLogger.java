package com.yahoo.uda.yi13n;

import android.util.Log;

/**
 * Console logging of the instrumentation itself, shown when console logging is enabled.
 */
final class InternalLogger {
    private static final String TAG = "YI13N";

    private InternalLogger() {
    }

    static void log(String message) {
        Log.d(TAG, message);
    }
}
