package com.yahoo.yadsdk.util;

import android.content.Context;
import com.yahoo.yadsdk.ads.YAd;

public class MiscUtils {
    public static boolean isUrlAVideoFileLink(String p0) {
        return false;
    }
    public static boolean isVerizon4gLTE(Context p0) {
        return false;
    }
    public static String readFileAsString(Context p0, String p1) {
        return null;
    }
    public static void sendEventBasedOnType(Context p0, String p1, YAd p2, Object p3) {
    }
    public static void startActivity(String p0, String p1, Context p2) {
    }
    public static void startYAdActivity(String p0, YAd p1, Context p2) {
    }
}
