package com.yahoo.android.comp;

import java.util.Map;

/**
 * Base class for loggers. Implements singleton pattern for logger instances.
 * <p>
 * A single ReleaseLogger is shared by all classes.
 *
 */
public abstract class CompBaseLogger {

    private static CompBaseLogger releaseLogger;
    private static String LOG_TAG = "android-logger";
    private static Map<Class<?>, CompBaseLogger> logMap = null;

    /**
     * Returns the shared release logger, creating it on first use.
     *
     * @param clazz our target class
     * @return the shared CompBaseLogger
     */
    public static CompBaseLogger getInstance(Class<?> clazz) {
        // clazz is ignored, so every caller shares one ReleaseLogger. LOG_TAG is read only when
        // that logger is created, so setLogTag after the first call does not change its tag.
        if (releaseLogger == null) {
            releaseLogger = new ReleaseLogger(LOG_TAG);
        }
        return releaseLogger;
    }

    public static void setLogTag(String logTag) {
        LOG_TAG = logTag;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Used by the rest of the code to check for a given logger being a development logger.
     */
    public boolean isDebug() {
        // The default reports false; only a subclass can return true.
        return false;
    }

    public abstract void debug(String format, Object... args);
    public abstract void warn(String format, Object... args);
    public abstract void error(Throwable t, String format, Object... args);
    public abstract void error(Throwable t);
    public abstract void error(String format, Object... args);
    public abstract void verbose(String format, Object... args);

}
