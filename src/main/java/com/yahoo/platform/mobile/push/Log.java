package com.yahoo.platform.mobile.push;

public class Log {
    public static final int sLevel = 1;
    public static void d(String p0, String p1) {
    }
    public static void w(String p0, String p1) {
    }
}
