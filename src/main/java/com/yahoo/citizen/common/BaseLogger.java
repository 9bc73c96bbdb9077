/*
 * Serves as the entry point for loggers: getInstance asks the config for one, and getConfig loads
 * a named config class by reflection once, falling back to a built-in config when that fails.
 * getTruncatedClassName gives the short class names that loggers print.
 */
package com.yahoo.citizen.common;

public abstract class BaseLogger {
    public static final int LOG_VERBOSE = 0;
    public static final int LOG_DEBUG = 2;
    public static final int LOG_INFO = 1;
    public static final int LOG_WARN = 3;
    public static final int LOG_ERROR = 4;
    public static final int LOG_ASSERT = 5;
    public static final int LOG_RELEASEMODE = 10;

    /**
     * Truncate the simple class name to at most 23 characters.
     */
    public static final String getTruncatedClassName(Class<?> clazz) {
        final int MAX_LEN = 23;
        String simpleName;
        try {
            simpleName = clazz.getSimpleName();
            // An anonymous class has an empty simple name, so the name comes from the class's
            // string form instead: "class a.b.Foo$1" becomes "Foo$1" after the last dot, then
            // "Foo" before the last '$'. A null clazz throws inside the try and yields
            // "UnknownClassName".
            if (StrUtl.isEmpty(simpleName)) {
                String longName = String.valueOf(clazz);
                int lastDot = longName.lastIndexOf(".");
                simpleName = longName.substring(lastDot + 1);
                int lastDollar = simpleName.lastIndexOf("$");
                if (lastDollar > 0) {
                    simpleName = simpleName.substring(0, lastDollar);
                }
            }
            if (simpleName.length() > MAX_LEN) {
                simpleName = simpleName.substring(0, MAX_LEN);
            }
        } catch (Throwable e) {
            simpleName = "UnknownClassName";
        }
        return simpleName;
    }

    public static IBaseLogger getInstance(Class<?> clazz) {
        return getConfig().getInstance(clazz);
    }

    private static BaseLogConfig config;

    public static final BaseLogConfig getConfig() {
        if (config == null) {
            try {
                // Needs a public no-argument constructor; any failure here, or an instance of the
                // wrong type, prints the hint to standard error and leaves config null for the
                // fallback below.
                Class<?> clazz = Class.forName("com.yahoo.citizen.config.LogConfig");
                Object o = clazz.newInstance();
                if (o instanceof BaseLogConfig) {
                    config = (BaseLogConfig) o;
                } else {
                    throw new Exception("LogConfig does not extend BaseLogConfig");
                }

            } catch (Throwable e) {
                System.err.println("You must create your own com.yahoo.citizen.config.LogConfig class that extends BaseLogConfig");
            }
            if (config == null) {
                config = new BaseLogConfig() {
                    public String getLogTag() {
                        return "BASELOGGER";
                    }
                };
            }
        }
        return config;
    }
}
