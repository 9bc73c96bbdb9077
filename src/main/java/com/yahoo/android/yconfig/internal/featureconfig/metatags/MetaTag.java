package com.yahoo.android.yconfig.internal.featureconfig.metatags;

public abstract class MetaTag {
    public Object resolve(Object p0) {
        return null;
    }
}
