package com.yahoo.mobile.client.share.android.ads;

import java.net.URL;

/**
 * Represents an ad image.
 */
public interface AdImage {
    /** @return the url of the image (never null) */
    URL getURL();

    /** @return width in pixels */
    int getWidth();

    /** @return height in pixels */
    int getHeight();
}
