package com.yahoo.mobile.client.share.crashmanager;

import com.android.volley.VolleyError;
import com.yahoo.doubleplay.exception.DoublePlayException;
import com.zaldedex.sportacular.Sportacular;
import java.net.URISyntaxException;
import org.json.JSONException;

public class YCrashManager {
    public static YCrashManager getInstance() {
        return null;
    }
    public void init(Sportacular p0, String p1, boolean p2) {
    }
    public static void leaveBreadcrumb(String p0) {
    }
    public static void logHandledException(DoublePlayException p0) {
    }
    public static void logHandledException(Exception p0) {
    }
    public static void logHandledException(IllegalArgumentException p0) {
    }
    public static void logHandledException(IllegalStateException p0) {
    }
    public static void logHandledException(IndexOutOfBoundsException p0) {
    }
    public static void logHandledException(JSONException p0) {
    }
    public static void logHandledException(RuntimeException p0) {
    }
    public static void logHandledException(SecurityException p0) {
    }
    public static void logHandledException(Throwable p0) {
    }
    public static void logHandledException(URISyntaxException p0) {
    }
    public static void logHandledException(UnsatisfiedLinkError p0) {
    }
    public static void logHandledException(VolleyError p0) {
    }
    public static void trackBreadcrumb(String p0) {
    }
}
