package com.yahoo.mobile.client.share.android.ads;

/**
 * An exception occurred while parsing, requesting, or using lux ad
 */
public class AdException extends RuntimeException {
    /** see RuntimeException */
    public AdException() {
        // Unchecked, so code that throws it need not declare it and callers are not forced to
        // catch it.
        super();
    }

    /** see RuntimeException */
    public AdException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /** see RuntimeException */
    public AdException(String detailMessage) {
        super(detailMessage);
    }

    /** see RuntimeException */
    public AdException(Throwable throwable) {
        super(throwable);
    }
}
