package com.yahoo.mobile.client.share.sidebar.gui;

import android.view.View;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.adapter.SidebarMenuAdapter;

public class SidebarMenuListView {
    public void addFooterView(View p0) {
    }
    public Object collapseItem(SidebarMenuItem p0, Object p1) {
        return null;
    }
    public Object expandItem(SidebarMenuItem p0, Object p1) {
        return null;
    }
    public Object getCheckedItemPosition() {
        return null;
    }
    public Object getChildAt(int p0) {
        return null;
    }
    public boolean getChildCount() {
        return false;
    }
    public Object getPositionForView(View p0) {
        return null;
    }
    public void setAdapter(SidebarMenuAdapter p0) {
    }
    public void setOnItemClickListener(SidebarMenuView p0) {
    }
    public void setOnItemLongClickListener(SidebarMenuView p0) {
    }
    public void setSubMenuItemsLoadedListener(SidebarMenuView.ChainedSubMenuItemsLoadedListener p0) {
    }
    public void smoothScrollToPosition(int p0) {
    }
}
