/*
 * Forwards each EditModeHandler callback unchanged to the handler given at construction. A
 * subclass can override one method, do its own work and call super so the app's handler still
 * hears of it.
 */
package com.yahoo.mobile.client.share.sidebar.edit.impl;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuSection;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeFragment;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeHandler;

/**
 * Passes every call on to the app's handler; subclasses add their own steps around them.
 */
public class EditModeHandlerWrapper implements EditModeHandler {

    /**
     * Set once; each of the four methods delegates to it with the same arguments.
     */
    private final EditModeHandler wrapped;

    public EditModeHandlerWrapper(EditModeHandler wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void handleAddItem(EditModeFragment editMode, SidebarMenuSection section) {
        wrapped.handleAddItem(editMode, section);
    }

    @Override
    public void onItemDeleted(EditModeFragment editMode, SidebarMenuSection section, SidebarMenuItem item) {
        wrapped.onItemDeleted(editMode, section, item);
    }

    @Override
    public void onItemMoved(EditModeFragment editMode, SidebarMenuSection section, SidebarMenuItem item, int from, int to) {
        wrapped.onItemMoved(editMode, section, item, from, to);
    }

    @Override
    public void onEditModeExited(EditModeFragment editMode) {
        wrapped.onEditModeExited(editMode);
    }
}
