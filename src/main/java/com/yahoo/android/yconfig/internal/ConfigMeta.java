package com.yahoo.android.yconfig.internal;

public class ConfigMeta {
    public void addDefaultedProperty(PropertyKey p0) {
    }
    public void addReadProperty(PropertyKey p0) {
    }
    public boolean isDebug() {
        return false;
    }
    public boolean isExperimentationEnabled() {
        return false;
    }
}
