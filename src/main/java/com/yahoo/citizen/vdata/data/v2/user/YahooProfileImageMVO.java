/*
 * Wraps a single image URL string, returned unchanged by its getter and shown by toString.
 */
package com.yahoo.citizen.vdata.data.v2.user;

public class YahooProfileImageMVO {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "YahooProfileImageMVO [imageUrl=" + imageUrl + "]";
    }
}
