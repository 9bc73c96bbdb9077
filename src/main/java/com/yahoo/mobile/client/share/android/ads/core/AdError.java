package com.yahoo.mobile.client.share.android.ads.core;

/** An ad request or response error: a numeric code and a message. */
public class AdError {
    private final int errorCode;
    private final String message;

    public AdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError[" + errorCode + ": " + message + "]";
    }
}
