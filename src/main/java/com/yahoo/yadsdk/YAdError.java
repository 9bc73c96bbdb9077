/*
 * Carries why an ad request failed as an integer code with readable text, and renders both in
 * toString; for example, code 4 with "No ad for this request" prints YAdError[4: No ad for this
 * request].
 */
package com.yahoo.yadsdk;

/** Why an ad could not be shown: an error code and a readable description. */
public class YAdError {
    /**
     * The codes run from 1 to 6 and are distinct, so a listener can switch on getErrorCode() to
     * tell a failure's cause.
     */
    public static final int NO_NETWORK = 1;
    public static final int NO_AD_SERVER = 2;
    public static final int REQUEST_FAILED = 3;
    public static final int NO_FILL = 4;
    public static final int INVALID_AD = 5;
    public static final int VIEW_CREATION_FAILED = 6;

    private final int mErrorCode;
    private final String mErrorDescription;

    public YAdError(int errorCode, String errorDescription) {
        mErrorCode = errorCode;
        mErrorDescription = errorDescription;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }

    @Override
    public String toString() {
        return "YAdError[" + mErrorCode + ": " + mErrorDescription + "]";
    }
}
