/*
 * Holds the result builder and an optional callback shared by EYC listeners; a subclass fills the
 * builder and then calls done to say whether a result arrived.
 */
package com.yahoo.mobile.client.share.sidebar.eyc;

/**
 * Base class for listeners that fill in a {@link EYCResultBuilder}.
 */
abstract class AbstractEYCListener {

    protected final EYCResultBuilder result;
    private final EYCCallback callbacks;

    protected AbstractEYCListener(EYCResultBuilder result, EYCCallback callbacks) {
        this.result = result;
        this.callbacks = callbacks;
    }

    protected void done(boolean hasResult) {
        if (callbacks != null) {
            callbacks.onResponseReceived(hasResult);
        }
    }
}
