/*
 * Checked exception carrying a detail message and, optionally, the underlying cause that triggered
 * it.
 */
package com.yahoo.doubleplay.exception;

public class DoublePlayException extends Exception {
    public DoublePlayException(final String detailMessage) {
        super(detailMessage);
    }

    public DoublePlayException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }
}
