package com.yahoo.yadsdk.util;

import android.content.Context;

public class YNotificationReceiver {
    public static boolean isNetworkConnectionAvailable(Context p0) {
        return false;
    }
}
