package com.yahoo.yadsdk.ads;

/** An error response from the ad server; tells whether asking again may succeed. */
public class YInvalidAd extends YAd {
    private static final long serialVersionUID = 103L;
    private final boolean mShouldRetry;

    public YInvalidAd(boolean shouldRetry) {
        mShouldRetry = shouldRetry;
        mActualAdType = "invalid";
    }

    public boolean shouldRetry() {
        return mShouldRetry;
    }
}
