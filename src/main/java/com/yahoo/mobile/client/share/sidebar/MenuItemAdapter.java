package com.yahoo.mobile.client.share.sidebar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the rows of menu items whose ids it was registered for, in place of the default row.
 */
public interface MenuItemAdapter {
    View getView(SidebarMenuItem item, View convertView, ViewGroup parent, LayoutInflater inflater);
}
