package com.yahoo.android.yconfig.internal;

public class PropertyKey {
    public PropertyKey() {
    }
    public PropertyKey(String p0, String p1) {
    }
    public static final String domain = "domain";
    public static Object key = null;
}
