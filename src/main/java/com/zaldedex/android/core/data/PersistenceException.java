package com.zaldedex.android.core.data;

/**
 * A value could not be read from or written to the app's store.
 */
public class PersistenceException extends Exception {

    public PersistenceException(String detailMessage) {
        super(detailMessage);
    }

    public PersistenceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public PersistenceException(Throwable throwable) {
        super(throwable);
    }
}
