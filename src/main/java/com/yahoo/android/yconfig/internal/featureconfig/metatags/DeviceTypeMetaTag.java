package com.yahoo.android.yconfig.internal.featureconfig.metatags;

public class DeviceTypeMetaTag extends MetaTag {
    public DeviceTypeMetaTag() {
    }
    public DeviceTypeMetaTag(String p0) {
    }
}
