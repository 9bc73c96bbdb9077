package com.yahoo.mobile.client.share.android.ads.core;

public interface AdImage {
    boolean getHeight();
    public static boolean getURL() {
        return false;
    }
    boolean getWidth();
}
