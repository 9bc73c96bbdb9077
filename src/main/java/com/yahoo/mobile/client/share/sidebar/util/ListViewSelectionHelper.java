package com.yahoo.mobile.client.share.sidebar.util;

import com.yahoo.mobile.client.share.sidebar.gui.SidebarMenuListView;

public class ListViewSelectionHelper {
    public static void deselectItem(SidebarMenuListView p0) {
    }
    public static void selectItem(SidebarMenuListView p0, int p1) {
    }
}
