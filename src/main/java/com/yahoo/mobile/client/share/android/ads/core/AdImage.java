package com.yahoo.mobile.client.share.android.ads.core;

public interface AdImage {
    int getHeight();
    public static Object getURL() {
        return null;
    }
    int getWidth();
}
