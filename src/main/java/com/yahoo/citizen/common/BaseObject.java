/*
 * Common base giving each subclass a log() accessor that asks BaseLogger for the logger of its
 * runtime class.
 */
package com.yahoo.citizen.common;

/**
 * Base object
 */
public class BaseObject {

    public IBaseLogger log() {
        return BaseLogger.getInstance(getClass());
    }
}
