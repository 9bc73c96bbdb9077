/*
 * Logs for release builds: one shared instance serves every class, and most methods have empty
 * bodies. The error methods still build their message, but the private loge writers they call are
 * empty. The only output is therefore the stack trace that error(Throwable) and the static
 * error(Class, Throwable) send to standard error through printStackTrace.
 */
package com.yahoo.citizen.common;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseReleaseLogger implements IBaseLogger {
    private static final String LOG_TAG = "Sportacular";
    private static final BaseReleaseLogger self = new BaseReleaseLogger();

    protected BaseReleaseLogger() {
    }

    /**
     * clazz is ignored, and the same instance comes back every time.
     */
    public static IBaseLogger getInstance(Class<?> clazz) {
        return self;
    }

    private static void loge(String tag, String msg) {
    }

    private static void loge(String tag, String msg, Throwable t) {
    }

    /**
     * Returns the empty string instead of rendering the map.
     */
    public String toString(Map<?, ?> map) {
        return "";
    }

    public void verbose(String format, Object... objects) {
    }

    public static void verbose(Class<?> clazz, String msg) {
    }

    public void debugStack(String prefix) {
    }

    public void debugLine(int offset) {
    }

    public void debugLine(String msg) {
    }

    public void debug(String format, Object... objects) {
    }

    public static void debug(Class<?> clazz, String msg) {
    }

    public void warn(String format, Object... objects) {
    }

    public void warn(Throwable t) {
    }

    public static void warn(Class<?> clazz, String msg) {
    }

    public void warn(Throwable t, String format, Object... objects) {
    }

    /**
     * Formatting still runs when arguments are given, so a bad format is caught here and falls
     * through to the second loge call.
     */
    public void error(String format, Object... objects) {
        try {
            if (objects.length == 0) {
                loge(LOG_TAG, format);
            } else {
                loge(LOG_TAG, String.format(format, objects));
            }
        } catch (Throwable e) {
            // Index 0 of a fresh stack trace is this method, so the line number recorded is the
            // one inside error itself.
            loge(LOG_TAG, "Error in log format: " + format + " LINE: " + new Throwable().getStackTrace()[0].getLineNumber());
        }
    }

    public void error(Throwable t) {
        t.printStackTrace();
    }

    /**
     * Error log a message
     */
    public static void error(Class<?> clazz, String msg) {
        try {
            // Here the truncated class name takes the place of the fixed tag.
            String className = BaseLogger.getTruncatedClassName(clazz);
            loge(className, msg);
        } catch (Throwable e) {
            loge(LOG_TAG, "Error in log format: " + clazz + ", " + msg + " LINE: " + new Throwable().getStackTrace()[0].getLineNumber());
        }
    }

    public static void error(Class<?> clazz, Throwable t) {
        try {
            String className = BaseLogger.getTruncatedClassName(clazz);
            loge(className, "error");
          // Printed even though the loge call above writes nothing.
          t.printStackTrace();
        } catch (Throwable e) {
            loge(LOG_TAG, "Error in log  " + clazz + " LINE: " + new Throwable().getStackTrace()[0].getLineNumber());
        }
    }

    public void error(Throwable t, String format, Object... objects) {
        try {
            if (objects.length == 0) {
                loge(LOG_TAG, format, t);
            } else {
                loge(LOG_TAG, String.format(format, objects), t);
            }
        } catch (Throwable e) {
            loge(LOG_TAG, "Error in log format: " + format + " LINE: " + new Throwable().getStackTrace()[0].getLineNumber());
        }
    }

    public void wtf(String msg) {
    }

    public void wtf(boolean assertion, String format, Object... objects) {
    }

    public static void assertLog(Class<?> clazz, boolean assertion, String msg) {
    }

    /**
     * Always false, which lets callers tell this logger from the debug one.
     */
    public boolean isDebug() {
        return false;
    }

    public void printPretty(JSONObject json) {

    }

    public void printPretty(JSONArray jsAry) {

    }
}
