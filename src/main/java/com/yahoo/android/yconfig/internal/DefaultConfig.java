package com.yahoo.android.yconfig.internal;

public class DefaultConfig {
    public String get(PropertyKey p0) {
        return null;
    }
}
