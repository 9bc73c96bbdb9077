/*
 * Unchecked exception for ad SDK failures, so callers need not declare it; each constructor just
 * forwards its message and cause to RuntimeException.
 */
package com.yahoo.mobile.client.share.android.ads.core;

/**
 * Runtime Exception
 */
public class AdException extends RuntimeException {

    public AdException() {
        super();
    }

    public AdException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public AdException(String detailMessage) {
        super(detailMessage);
    }

    public AdException(Throwable throwable) {
        super(throwable);
    }

}
