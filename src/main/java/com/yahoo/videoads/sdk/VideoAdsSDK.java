package com.yahoo.videoads.sdk;

import android.content.Context;
import java.util.LinkedHashMap;

public class VideoAdsSDK {
    public static Object backGroundMidRollCallCount = null;
    public static Object loaderStart = null;
    public static Context mApplicationContext = null;
    public static void adCall(VideoAdCallMetadata p0) {
    }
    public static void bootstrapSDK(VideoAdBootStrapMetadata p0) {
    }
    public static void fireBeacon(String p0, String p1) {
    }
    public static void fireInstrumentationBeacon(Object p0, Object p1) {
    }
    public static void fireInstrumentationBeacon(Object p0, Object p1, Object p2) {
    }
    public static LinkedHashMap<Integer, String> getAdBreaksForContent() {
        return null;
    }
    public static void getMidRollAds(Integer p0) {
    }
    public static boolean isInitialised() {
        return false;
    }
}
