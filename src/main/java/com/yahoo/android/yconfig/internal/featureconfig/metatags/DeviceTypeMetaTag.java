/*
 * Matches a condition against the device type given at construction, ignoring case.
 */
package com.yahoo.android.yconfig.internal.featureconfig.metatags;

/**
 * Branches on the device type ("smartphone" or "tablet").
 */
public class DeviceTypeMetaTag extends MetaTag {

    private final String deviceType;

    public DeviceTypeMetaTag(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    protected boolean matches(String condition) {
        // A null device type matches no condition, so MetaTag.resolve() falls back to the default
        // entry.
        return deviceType != null && deviceType.equalsIgnoreCase(condition);
    }
}
