package com.yahoo.android.sharing;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ApplicationInfo {
    public Object getAppDrawableIcon() {
        return null;
    }
    public Object getAppName() {
        return null;
    }
    public int getAppOrder() {
        return 0;
    }
    public static Object getPackageName() {
        return null;
    }
    public ResolveInfo getResolveInfo() {
        return null;
    }
    public boolean isAppInstalled() {
        return false;
    }
    public void setAppDrawableIcon(BitmapDrawable p0) {
    }
    public void setAppDrawableIcon(Drawable p0) {
    }
    public void setAppInstalled(boolean p0) {
    }
    public void setAppName(String p0) {
    }
    public void setAppOrder(int p0) {
    }
    public void setPackageName(String p0) {
    }
    public void setResolveInfo(ResolveInfo p0) {
    }
}
