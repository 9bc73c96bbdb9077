package com.yahoo.mobile.client.share.sidebar.edit;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuSection;

/**
 * The app's part of editing a section: it adds, deletes and moves the items.
 */
public interface EditModeHandler {
    void handleAddItem(EditModeFragment editMode, SidebarMenuSection section);

    void onItemDeleted(EditModeFragment editMode, SidebarMenuSection section, SidebarMenuItem item);

    void onItemMoved(EditModeFragment editMode, SidebarMenuSection section, SidebarMenuItem item, int from, int to);

    void onEditModeExited(EditModeFragment editMode);
}
