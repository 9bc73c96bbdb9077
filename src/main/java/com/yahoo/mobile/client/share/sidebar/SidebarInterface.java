package com.yahoo.mobile.client.share.sidebar;

/**
 * The layout that holds the sidebar menu and can close it.
 */
public interface SidebarInterface {
    void closeMenu(int gravity);
}
