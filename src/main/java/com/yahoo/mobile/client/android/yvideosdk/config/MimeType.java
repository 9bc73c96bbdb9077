package com.yahoo.mobile.client.android.yvideosdk.config;

public class MimeType {
    public static final boolean HLS = false;
    public static final String MP4 = "mp4";
}
