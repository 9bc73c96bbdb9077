package com.yahoo.mobile.client.share.sidebar.gui;

import com.yahoo.android.sharing.ShareItemBean;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuSection;

/**
 * What hosts the menu view shows on its behalf: dialogs for editing a section, the more sites
 * list and sharing the app.
 */
public interface SidebarMenuViewHost {
    void showEditModeDialog(SidebarMenuSection section);

    void showMoreSitesDialog(SidebarMenuItem item);

    void showShareThisAppDialog(ShareItemBean shareItemBean);
}
