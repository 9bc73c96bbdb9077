package com.yahoo.mobile.client.android.yvideosdk;

public class YVideoThumbnail {
    public int getHeight() {
        return 0;
    }
    public int getWidth() {
        return 0;
    }
    public void setHeight(int p0) {
    }
    public void setImageURL(Object p0) {
    }
    public void setImageURL(String p0) {
    }
    public void setTag(String p0) {
    }
    public void setWidth(int p0) {
    }
}
