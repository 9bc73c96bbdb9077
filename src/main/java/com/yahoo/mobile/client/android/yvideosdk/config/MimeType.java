/*
 * Each constant carries its MIME string, and toString returns that string too, so concatenation or
 * logging yields "video/mp4" rather than "MP4".
 */
package com.yahoo.mobile.client.android.yvideosdk.config;

/**
 * The stream formats the player knows.
 */
public enum MimeType {
    HLS("application/x-mpegURL"),
    MP4("video/mp4");

    private final String value;

    MimeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
