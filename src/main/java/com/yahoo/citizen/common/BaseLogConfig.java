/*
 * Supplies the log tag through getLogTag and hands out one BaseDebugLogger, created on first
 * request, for every class.
 */
package com.yahoo.citizen.common;

public abstract class BaseLogConfig {
    public abstract String getLogTag();

    private IBaseLogger defaultLogger;

    public IBaseLogger getInstance(Class<?> clazz) {
        if (defaultLogger == null) {
            defaultLogger = new BaseDebugLogger(clazz);
        }
        return defaultLogger;
    }
}
