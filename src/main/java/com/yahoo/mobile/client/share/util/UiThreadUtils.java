package com.yahoo.mobile.client.share.util;

public class UiThreadUtils {
    public static Object runOnUiThread(Runnable p0) {
        return null;
    }
}
