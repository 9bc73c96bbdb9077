/*
 * Plain mutable holder whose setters store their arguments as given, with no checks: an unset
 * width or height reads as 0, and an unset tag or image URL reads as null.
 */
package com.yahoo.mobile.client.android.yvideosdk;

/** A thumbnail of a video (earlier toolbox API): size, tag and image URL. */
public class YVideoThumbnail {
    private int width;
    private int height;
    private String tag;
    private String imageURL;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
