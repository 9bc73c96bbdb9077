package com.yahoo.mobile.client.share.sidebar;

import android.view.View;

/**
 * Told when the accessory (e.g. the expand arrow) of a menu item is tapped.
 */
public interface OnMenuItemAccessoryClickListener {
    void onMenuItemAccessoryClick(SidebarMenuItem menuItem, View accessoryView);
}
