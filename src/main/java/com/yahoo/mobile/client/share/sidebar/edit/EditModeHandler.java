package com.yahoo.mobile.client.share.sidebar.edit;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuSection;
import com.yahoo.mobile.client.share.sidebar.edit.impl.EditModeDialogFragment;

public class EditModeHandler {
    public void handleAddItem(EditModeDialogFragment p0, SidebarMenuSection p1) {
    }
    public void onEditModeExited(EditModeDialogFragment p0) {
    }
    public void onItemDeleted(EditModeDialogFragment p0, SidebarMenuSection p1, SidebarMenuItem p2) {
    }
    public void onItemMoved(EditModeDialogFragment p0, SidebarMenuSection p1, SidebarMenuItem p2, int p3, int p4) {
    }
}
