package com.yahoo.mobile.client.share.sidebar;

import android.content.Context;

public class AppManager {
    public AppManager() {
    }
    public AppManager(Context p0, OnAppClickListener p1) {
    }
    public static boolean isAppInstalled(Context p0, String p1) {
        return false;
    }
    public void launchAppOrAppstore(SidebarMenuItem p0) {
    }
    public void setOnAppClickListener(OnAppClickListener p0) {
    }
}
