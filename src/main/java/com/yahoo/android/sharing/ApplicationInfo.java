package com.yahoo.android.sharing;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * An app that can take a share: its package, name, icon, where it stands in the list, whether
 * it is installed, and the activity that receives the share.
 */
public class ApplicationInfo {

    private String packageName;
    private String appName;
    private Drawable appDrawableIcon;
    private int appOrder;
    private boolean appInstalled;
    private ResolveInfo resolveInfo;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppDrawableIcon() {
        return appDrawableIcon;
    }

    public void setAppDrawableIcon(Drawable appDrawableIcon) {
        this.appDrawableIcon = appDrawableIcon;
    }

    public int getAppOrder() {
        return appOrder;
    }

    public void setAppOrder(int appOrder) {
        this.appOrder = appOrder;
    }

    public boolean isAppInstalled() {
        return appInstalled;
    }

    public void setAppInstalled(boolean appInstalled) {
        this.appInstalled = appInstalled;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }
}
