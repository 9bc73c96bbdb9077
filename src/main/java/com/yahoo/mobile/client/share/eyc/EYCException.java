package com.yahoo.mobile.client.share.eyc;

/**
 * Class representing all errors produced by the classes in this package.
 */
public class EYCException extends Exception {
    /**
     * Creates an exception with no message. The other constructors keep a message and/or the cause
     * passed to listeners.
     */
    public EYCException() {
    }

    public EYCException(String detailMessage) {
        super(detailMessage);
    }

    public EYCException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public EYCException(Throwable throwable) {
        super(throwable);
    }
}
