package com.yahoo.mobile.client.share.android.ads.util;

import android.content.Context;

public class DeviceUtils {
    public static Object AdvertisingIdClient = null;
    public static void getLocaleAsString(Context p0) {
    }
    public static String getLocaleLanguage(Context p0) {
        return null;
    }
    public static Object getNotificationSound() {
        return null;
    }
    public static boolean getTotalMemory() {
        return false;
    }
    public static boolean isVibrationEnabled(Context p0) {
        return false;
    }
    public static boolean shouldSetSound() {
        return false;
    }
}
