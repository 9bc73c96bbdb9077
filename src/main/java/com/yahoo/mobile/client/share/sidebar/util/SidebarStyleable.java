package com.yahoo.mobile.client.share.sidebar.util;

import android.content.Context;

public class SidebarStyleable {
    public static String getActionBarOverlayHeight(Context p0) {
        return null;
    }
    public static boolean getBoolean(Context p0, int p1, boolean p2) {
        return false;
    }
    public static Object getDefaultDrawable(Context p0, int p1) {
        return null;
    }
    public static Object getDrawable(Context p0, int p1) {
        return null;
    }
    public static Object getResourceId(Context p0, int p1) {
        return null;
    }
}
