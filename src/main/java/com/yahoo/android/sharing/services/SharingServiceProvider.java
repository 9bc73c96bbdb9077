package com.yahoo.android.sharing.services;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import com.yahoo.android.sharing.ShareItemBean;

public abstract class SharingServiceProvider {
    public SharingServiceProvider() {
    }
    public SharingServiceProvider(boolean p0, Object p1) {
    }
    public Object SharingTheme;
    public Object SharingTheme_sharingDisLikeProviderIcon;
    public Object SharingTheme_sharingLikeProviderIcon;
    public Object SharingTheme_sharingSaveProviderIcon;
    public Object icn_copy;
    public Object sharing_copy;
    public Object sharing_copy_toast;
    public Object sharing_less_dislike;
    public Object sharing_more_like;
    public Object sharing_save;
    public Object sharing_show_less;
    public Object sharing_show_more_like;
    public Object sharing_tumblr_package;
    public Object sharing_yahoo_mail_package;
    public Object sharing_yahoo_mail_tracking_name;
    public Drawable getActionIcon() {
        return null;
    }
    public String getActionLabel() {
        return null;
    }
    public Object getContext() {
        return null;
    }
    public Object getPackageManager() {
        return null;
    }
    public String getProviderName() {
        return null;
    }
    public Object getResources() {
        return null;
    }
    public Object getString(int p0) {
        return null;
    }
    public Object getSystemService(String p0) {
        return null;
    }
    public Object getTheme() {
        return null;
    }
    public void handleShareItem(ShareItemBean p0) {
    }
    public void performAction(ShareItemBean shareItem) {
    }
    public void setContext(Context p0) {
    }
    public void startActivity(Intent p0) {
    }
    public String toLowerCase() {
        return null;
    }
    public void track(ShareItemBean shareItem) {
    }
}
