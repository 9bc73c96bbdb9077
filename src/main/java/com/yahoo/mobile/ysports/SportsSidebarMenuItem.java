package com.yahoo.mobile.ysports;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;

/**
 * Every instance starts with auto-close turned off.
 */
public class SportsSidebarMenuItem extends SidebarMenuItem {
    public SportsSidebarMenuItem() {
        /** Don't auto close the drawer */
        setAutoClose(false);
    }
}
