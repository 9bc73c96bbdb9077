package com.yahoo.mobile.client.share.sidebar;

/**
 * Told when an app of the sidebar is tapped, before it is opened or looked up in the store.
 * Returning true means the listener handled it.
 */
public interface OnAppClickListener {
    boolean onAppClick(SidebarMenuItem item);
}
