package com.zaldedex.android.core;

/**
 * Base class of the core objects: gives each its class's logger.
 */
public class BaseObject {

    protected IBaseLogger log() {
        return BaseLogger.getInstance(getClass());
    }
}
