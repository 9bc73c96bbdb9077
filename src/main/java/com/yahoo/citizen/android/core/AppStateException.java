/*
 * Checked exception for failures tied to application state, offering the four standard Exception
 * constructor forms.
 */
package com.yahoo.citizen.android.core;

public class AppStateException extends Exception {
    public AppStateException() {
        super();
    }

    public AppStateException(String detailMessage) {
        super(detailMessage);
    }

    public AppStateException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Copies the cause's message; a null cause makes getMessage throw NullPointerException.
     */
    public AppStateException(Throwable throwable) {
        super(throwable.getMessage(), throwable);
    }
}
