package com.yahoo.android.yconfig.internal.featureconfig;

public class MetaTagType {
    public static Object MetaTagTypeApiLevel = null;
    public static Object MetaTagTypeSdkVersion = null;
    public static Object MetaTagTypeTypeAppVersion = null;
    public static Object MetaTagTypeTypeDeviceType = null;
    public static Object MetaTagTypeTypeEnvironment = null;
    public static Object MetaTagTypeTypeLocale = null;
    public static final int MetaTagTypeTypeNone = 1;
    public static Object MetaTagTypeTypeOSVersion = null;
    public static class MetaTagTypeApiLevel {
    }
    public static class MetaTagTypeSdkVersion {
    }
    public static class MetaTagTypeTypeAppVersion {
    }
    public static class MetaTagTypeTypeDeviceType {
    }
    public static class MetaTagTypeTypeEnvironment {
    }
    public static class MetaTagTypeTypeLocale {
    }
    public static class MetaTagTypeTypeNone {
    }
    public static class MetaTagTypeTypeOSVersion {
    }
}
