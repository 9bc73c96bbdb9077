package com.yahoo.mobile.client.share.android.ads.core;

import java.net.URISyntaxException;

public interface Logger {
    void d(String tag, String msg);
    public static void d(String p0, String p1, RuntimeException p2) {
    }
    void d(String tag, String msg, Throwable throwable);
    void i(String tag, String msg);
    void v(String tag, String msg);
    void v(String p0, String p1, InterruptedException p2);
    void v(String tag, String msg, Throwable throwable);
    void w(String tag, String msg);
    void w(String p0, String p1, IllegalArgumentException p2);
    Object w(String p0, String p1, RuntimeException p2);
    void w(String tag, String msg, Throwable throwable);
    Object w(String p0, String p1, URISyntaxException p2);
}
