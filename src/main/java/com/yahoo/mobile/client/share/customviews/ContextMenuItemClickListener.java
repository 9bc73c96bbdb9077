/*
 * Forwards a context menu item pick to the menu's calling activity, but only if that activity
 * implements OnContextMenuItemClickListener, and then dismisses the dialog. The menu field must be
 * set before any click, because onClick reads its adapter, caller and tag.
 */
package com.yahoo.mobile.client.share.customviews;

import android.content.DialogInterface;

class ContextMenuItemClickListener implements DialogInterface.OnClickListener {

    ContextMenu menu;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // get selected item data for further processing
        ContextMenu.ContextMenuItemDataHolder item = (ContextMenu.ContextMenuItemDataHolder) menu.mMenuAdapter
                .getItem(which);

        // A caller that does not implement the callback interface still gets the dialog closed.
        if (menu.mCaller instanceof ContextMenu.OnContextMenuItemClickListener) {
            ((ContextMenu.OnContextMenuItemClickListener) menu.mCaller)
                    .onContextMenuItemClick(menu.mTag, item);
        }

        dialog.dismiss();
    }
}
