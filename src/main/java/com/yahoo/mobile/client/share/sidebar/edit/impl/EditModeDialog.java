package com.yahoo.mobile.client.share.sidebar.edit.impl;

import android.app.Dialog;
import android.content.Context;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuSection;

public class EditModeDialog extends Dialog {
    public EditModeDialog() {
    }
    public EditModeDialog(Context p0, SidebarMenuSection p1, EditModeDialogFragment p2) {
    }
    public boolean isShowing() {
        return false;
    }
    public void refresh() {
    }
    public void setSection(SidebarMenuSection p0) {
    }
    public static class Listener {
    }
}
