package com.yahoo.mobile.client.share.sidebar;

import android.view.View;

/**
 * Told when a menu item is long pressed.
 */
public interface OnMenuItemLongClickListener {
    void onMenuItemLongClick(SidebarMenuItem item, View view);
}
