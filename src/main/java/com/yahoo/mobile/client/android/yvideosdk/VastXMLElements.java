package com.yahoo.mobile.client.android.yvideosdk;

public class VastXMLElements {
    public static Object Action = null;
    public static Object ClickTracking = null;
    public static Object Error = null;
    public static Object Impression = null;
    public static Object Tracking = null;
    public static class Action {
    }
    public static class ClickTracking {
    }
    public static class Error {
    }
    public static class Impression {
    }
    public static class Tracking {
        public String name() {
            return null;
        }
    }
}
