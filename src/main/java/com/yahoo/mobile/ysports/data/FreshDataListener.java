package com.yahoo.mobile.ysports.data;

/**
 * Any class wishing to receive notifications about data refreshes must extend this Object
 * and register it with a FreshRegistry
 */
public abstract class FreshDataListener<RTYPE> {

    // WARNING: only the FreshRegistry should ever set these
    boolean firstNotification = true;
    /**
     * Before each callback the registry sets this. It is true on the first notification, or when
     * the data object differs by reference from the last one delivered.
     */
    boolean modified;
    boolean confirmNotModified;
    Exception exception;

    public final boolean isModified() {
        return modified;
    }

    /**
     * Call this inside the callback to acknowledge unmodified data. In debug builds an
     * unacknowledged unmodified notification is logged as an error.
     */
    public final void confirmNotModified() {
        confirmNotModified = true;
    }

    public abstract void notifyFreshDataAvailable(final DataKey<RTYPE> invoker, final RTYPE data, final Exception error);

}
