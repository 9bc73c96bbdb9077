package com.yahoo.mobile.client.share.sidebar.gui;

public interface SubMenuItemsLoadedListener {
    void onSubMenuItemsLoaded();
}
