package com.yahoo.mobile.client.share.android.ads.core.impl;

public class AdUnitExtensions {
    public boolean containsKey(String p0) {
        return false;
    }
    public void put(String p0, Object p1) {
    }
    public void put(String p0, boolean p1) {
    }
    public void remove(String p0) {
    }
}
