package com.yahoo.android.sharing;

public class Analytics {
    public static void logCancelEvent() {
    }
    public static void logShareEvent(AppInfo p0, String p1, String p2) {
    }
    public static void logShowEvent() {
    }
    public static class AppInfo {
        public Object name;
        public Object position;
    }
    public static class Dest {
        public static final String APP = "app";
        public static final String APPSTORE = "appstore";
    }
}
