package com.yahoo.yadsdk.util;

public class YAdLog {
    public static void d(String p0, String p1, String p2) {
    }
    public static void e(String p0, String p1, String p2) {
    }
    public static void i(String p0, String p1, String p2) {
    }
    public static void v(String p0, String p1, String p2) {
    }
    public static void w(String p0, String p1, String p2) {
    }
}
