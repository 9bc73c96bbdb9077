package com.yahoo.mobile.client.android.yvideosdk;

public class YVideoThumbnail {
    public boolean getHeight() {
        return false;
    }
    public boolean getWidth() {
        return false;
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
