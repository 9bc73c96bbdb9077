package com.yahoo.mobile.client.share.sidebar;

/**
 * Told when the sub items of the menu have been loaded.
 */
public interface SubMenuItemsLoadedListener extends com.yahoo.mobile.client.share.sidebar.gui.SubMenuItemsLoadedListener {
}
