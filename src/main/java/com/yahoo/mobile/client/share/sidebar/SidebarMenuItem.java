package com.yahoo.mobile.client.share.sidebar;

import android.graphics.drawable.BitmapDrawable;
import java.util.List;

public class SidebarMenuItem extends SidebarNode {
    public SidebarMenuItem() {
    }
    public SidebarMenuItem(Object p0) {
    }
    public SidebarMenuItem(SidebarMenu p0) {
    }
    public SidebarMenuItem(SidebarMenuSection p0) {
    }
    public static Object UIState = null;
    public Object getActivity() {
        return null;
    }
    public String getIconUrl() {
        return null;
    }
    public Object getItemId() {
        return null;
    }
    public boolean getOrder() {
        return false;
    }
    public Object getSelectionAfter(Object p0, Object p1) {
        return null;
    }
    public boolean getState() {
        return false;
    }
    public Object getSubItems() {
        return null;
    }
    public boolean getTitle() {
        return false;
    }
    public Object getTrackingOutcome() {
        return null;
    }
    public Object getUrl() {
        return null;
    }
    public boolean isAutoClose() {
        return false;
    }
    public boolean isExpandable() {
        return false;
    }
    public boolean isSelectable() {
        return false;
    }
    public void setActivity(String p0) {
    }
    public void setAutoClose(boolean p0) {
    }
    public void setIcon(BitmapDrawable p0) {
    }
    public void setIconStyleable(int p0) {
    }
    public void setIconUrl(String p0) {
    }
    public void setItemId(int p0) {
    }
    public void setMenuRoot(SidebarMenu p0) {
    }
    public void setOrder(int p0) {
    }
    public void setSelectable(boolean p0) {
    }
    public void setSubItems(List<SidebarMenuItem> p0) {
    }
    public void setTitle(String p0) {
    }
    public void setTrackingTitle(String p0) {
    }
    public void setUrl(String p0) {
    }
}
