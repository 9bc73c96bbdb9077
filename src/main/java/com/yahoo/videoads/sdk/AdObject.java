package com.yahoo.videoads.sdk;

public class AdObject {
    public static Object action = null;
    public static Object adId = null;
    public static Object adUrls = null;
    public static Object clickThroughUrl = null;
    public static Object clickTracking = null;
    public static Object creativeAdId = null;
    public static Object dmnredirectUrls = null;
    public static Object error = null;
    public static Object impression = null;
    public static Object redirectUrl = null;
    public static Object tracking = null;
    public static void resetAdObject() {
    }
}
