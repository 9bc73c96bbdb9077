package com.yahoo.mobile.client.share.android.ads.core.impl;

import com.yahoo.mobile.client.share.android.ads.core.AdImage;

import java.net.URL;

/**
 * An ad image as read from the ad response. It serves both ad layers: the core one and the
 * older com.yahoo.mobile.client.share.android.ads one.
 */
public class AdImageImpl implements AdImage, com.yahoo.mobile.client.share.android.ads.AdImage {

    private final URL url;
    private final int width;
    private final int height;

    public AdImageImpl(URL url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    public URL getURL() {
        return url;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
