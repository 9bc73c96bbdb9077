package com.yahoo.mobile.client.share.ymobileminibrowser.utils;

public class Analytics {
    public static void logCloseComponentEvent() {
    }
    public static void logHistoryBackEvent() {
    }
    public static void logPageLoadEvent(String p0) {
    }
    public static void logScreenView(String p0, boolean p1) {
    }
    public static void logShareEvent() {
    }
}
