/*
 * Sends each message to android.util.Log at the matching level under logTag, prefixing formatted
 * messages with className and a colon; isDebug always reports true.
 */
package com.yahoo.android.comp;

import android.util.Log;

class DebugLogger extends CompBaseLogger {
    private String logTag;
    private String className;

    @Override
    public void verbose(String format, Object...objects) {
        // className is joined in before formatting, so it becomes part of the format string.
        Log.v(logTag, String.format(className + ": " + format, objects));
    }

    @Override
    public void debug(String format, Object...objects) {
        Log.d(logTag, String.format(className + ": " + format, objects));
    }

    @Override
    public void warn(String format, Object...objects) {
        Log.w(logTag, String.format(className + ": " + format, objects));
    }

    @Override
    public void error(String format, Object...objects) {
        Log.e(logTag, String.format(className + ": " + format, objects));
    }

    @Override
    public void error(Throwable t) {
        // Logs the throwable's own message with no className prefix, and passes the throwable so
        // Log prints its stack trace.
        Log.e(logTag, t.getMessage(), t);
    }

    @Override
    public void error(Throwable t, String format, Object...objects) {
        Log.e(logTag, String.format(className + ": " + format, objects), t);
    }

    @Override
    public boolean isDebug() {
        return true;
    }
}
