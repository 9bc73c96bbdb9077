package com.yahoo.mobile.client.share.sidebar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeConfig;
import com.yahoo.mobile.ysports.SportsSidebarMenuItem;

public class SidebarMenuSection {
    public SidebarMenuSection() {
    }
    public SidebarMenuSection(SidebarMenu p0) {
    }
    public void addItem(SidebarMenuItem p0) {
    }
    public void addItem(SportsSidebarMenuItem p0) {
    }
    public void enableShowMoreLess(int p0) {
    }
    public EditModeConfig findEditModeConfig() {
        return null;
    }
    public int getCount() {
        return 0;
    }
    public SidebarNode getItem(int p0) {
        return null;
    }
    public int getItemIndex(SidebarMenuItem p0) {
        return 0;
    }
    public int getItemIndex(SidebarMenuItem p0, boolean p1) {
        return 0;
    }
    public int getItemIndex(int p0) {
        return 0;
    }
    public Object getItems() {
        return null;
    }
    public boolean getMinShowing() {
        return false;
    }
    public int getOrder() {
        return 0;
    }
    public Object getSectionId() {
        return null;
    }
    public Object getSectionTitleKey() {
        return null;
    }
    public boolean hasItem(int p0) {
        return false;
    }
    public void removeItem(int p0) {
    }
    public void replaceItem(SidebarMenuItem p0, SidebarMenuItem p1) {
    }
    public void restoreState(Bundle p0, int p1) {
    }
    public void saveState(Bundle p0, int p1) {
    }
    public boolean setAccessoryIconFor(int p0, Drawable p1) {
        return false;
    }
    public boolean setAccessoryIconFor(int p0, int p1) {
        return false;
    }
    public boolean setBadgeTextFor(int p0, String p1) {
        return false;
    }
    public void setCurrentPosition(int p0) {
    }
    public void setEditModeConfig(EditModeConfig p0) {
    }
    public void setMenuRoot(SidebarMenu p0) {
    }
    public void setOrder(int p0) {
    }
    public void setParent(Object p0) {
    }
    public void setParent(SidebarMenu p0) {
    }
    public void setSectionId(int p0) {
    }
    public void setSectionTitle(String p0) {
    }
}
