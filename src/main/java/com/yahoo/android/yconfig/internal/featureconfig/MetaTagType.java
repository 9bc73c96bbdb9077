package com.yahoo.android.yconfig.internal.featureconfig;

/**
 * The meta tags a feature configuration may branch on ("__os_version", "__env", ...).
 */
public enum MetaTagType {
    MetaTagTypeTypeNone,
    MetaTagTypeTypeOSVersion,
    MetaTagTypeTypeEnvironment,
    MetaTagTypeTypeLocale,
    MetaTagTypeTypeDeviceType,
    MetaTagTypeTypeAppVersion,
    MetaTagTypeSdkVersion,
    MetaTagTypeApiLevel
}
