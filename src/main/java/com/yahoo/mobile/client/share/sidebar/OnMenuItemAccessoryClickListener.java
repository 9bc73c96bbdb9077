package com.yahoo.mobile.client.share.sidebar;

import android.view.View;

public interface OnMenuItemAccessoryClickListener {
    Object onMenuItemAccessoryClick(SidebarMenuItem p0, View p1);
}
