package com.yahoo.mobile.client.share.sidebar;

import android.view.View;

public class OnMenuItemLongClickListener {
    public void onMenuItemLongClick(SidebarMenuItem p0, View p1) {
    }
}
