package com.yahoo.mobile.client.share.sidebar.gui;

import com.yahoo.android.sharing.ShareTextItemBean;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuSection;

public interface SidebarMenuViewHost {
    void showEditModeDialog(SidebarMenuSection p0);
    void showMoreSitesDialog(SidebarMenuItem p0);
    void showShareThisAppDialog(ShareTextItemBean p0);
}
