package com.yahoo.mobile.client.android.snoopy.util;

public class CompatibilityUtil {
    public static boolean isVersionGreaterThanOrEqual14() {
        return false;
    }
    public static boolean isVersionGreaterThanOrEqualTo11() {
        return false;
    }
}
