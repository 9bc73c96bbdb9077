package com.yahoo.mobile.client.share.android.ads.core.impl;

public class AdExtensions {
    public boolean containsKey(String p0) {
        return false;
    }
    public Object get(String p0) {
        return null;
    }
    public void put(String p0, int p1) {
    }
}
