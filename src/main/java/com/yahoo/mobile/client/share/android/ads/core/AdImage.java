package com.yahoo.mobile.client.share.android.ads.core;

import java.net.URL;

/**
 * An image of an ad: where it is and its size.
 */
public interface AdImage {
    URL getURL();

    int getWidth();

    int getHeight();
}
