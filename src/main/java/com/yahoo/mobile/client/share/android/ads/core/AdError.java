package com.yahoo.mobile.client.share.android.ads.core;

public class AdError {
    public AdError() {
    }
    public AdError(int p0, String p1) {
    }
    public static int getErrorCode() {
        return 0;
    }
    public String getMessage() {
        return null;
    }
}
