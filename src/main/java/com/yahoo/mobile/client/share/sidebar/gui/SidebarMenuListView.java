/*
 * expandItem and collapseItem set the item's UI state and then share one refresh step. That step
 * tells the underlying adapter to redraw and then applies selectionAfter to the checked row. The
 * view also relays sub item loading to a SubMenuItemsLoadedListener set from outside.
 */
package com.yahoo.mobile.client.share.sidebar.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.eyc.SidebarMenuDisplay.SubMenuItemsLoadedListener;

/**
 * The list of menu rows. Expanding or collapsing an item shows or hides its sub items and
 * moves the checked row to where it belongs afterwards.
 */
public class SidebarMenuListView extends ListView {

    /**
     * May stay null; notifySubMenuItemsLoaded then does nothing.
     */
    private SubMenuItemsLoadedListener subMenuItemsLoadedListener;

    public SidebarMenuListView(Context context) {
        super(context);
    }

    public SidebarMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SidebarMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSubMenuItemsLoadedListener(SubMenuItemsLoadedListener listener) {
        this.subMenuItemsLoadedListener = listener;
    }

    /** Tells the listener that sub items were loaded into the menu. */
    public void notifySubMenuItemsLoaded() {
        if (subMenuItemsLoadedListener != null) {
            subMenuItemsLoadedListener.onSubMenuItemsLoaded();
        }
    }

    public void expandItem(SidebarMenuItem item, int selectionAfter) {
        // The state changes before refresh so the adapter sees it when it rebuilds the rows.
        item.setState(SidebarMenuItem.UIState.EXPANDED);
        refresh(selectionAfter);
    }

    public void collapseItem(SidebarMenuItem item, int selectionAfter) {
        item.setState(SidebarMenuItem.UIState.COLLAPSED);
        refresh(selectionAfter);
    }

    private void refresh(int selectionAfter) {
        ListAdapter adapter = getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added,
        // so the real adapter is unwrapped before it is notified.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof android.widget.BaseAdapter) {
            ((android.widget.BaseAdapter) adapter).notifyDataSetChanged();
        }
        // A position of 0 or more checks that row, INVALID_POSITION (-1) clears all checks, and
        // any other negative value leaves the checked row as it was.
        if (selectionAfter >= 0) {
            setItemChecked(selectionAfter, true);
        } else if (selectionAfter == INVALID_POSITION) {
            clearChoices();
        }
    }
}
