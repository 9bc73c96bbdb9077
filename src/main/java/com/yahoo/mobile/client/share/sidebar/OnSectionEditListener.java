/*
 * Callback given the SidebarMenuSection the user chose to edit.
 */
package com.yahoo.mobile.client.share.sidebar;

public interface OnSectionEditListener {
    void onEditSection(SidebarMenuSection section);
}
