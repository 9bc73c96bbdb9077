package com.zaldedex.android.core;

/**
 * Thrown when the app finds itself in a state it cannot go on from; the core code's name for the
 * common AppStateException.
 */
public class AppStateException extends com.yahoo.citizen.android.core.AppStateException {

    public AppStateException(String detailMessage) {
        super(detailMessage);
    }

    public AppStateException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
