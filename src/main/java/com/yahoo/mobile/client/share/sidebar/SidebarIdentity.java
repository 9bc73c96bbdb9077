package com.yahoo.mobile.client.share.sidebar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

public class SidebarIdentity extends SidebarMenuItem {
    public SidebarIdentity() {
    }
    public SidebarIdentity(SidebarMenu p0) {
    }
    public boolean getIconDrawable() {
        return false;
    }
    public boolean getIconRes() {
        return false;
    }
    public void restoreState(Bundle p0) {
    }
    public void saveState(Bundle p0) {
    }
    public void setIconDrawable(Drawable p0) {
    }
    public void setIconDrawable(Object p0) {
    }
    public void setIconRes(int p0) {
    }
    public void setParent(Object p0) {
    }
    public void setSelectable(boolean p0) {
    }
    public void setSignedIn(boolean p0) {
    }
    public void setSubtitle(Object p0) {
    }
    public void setSubtitle(String p0) {
    }
    public void setTitle(String p0) {
    }
}
