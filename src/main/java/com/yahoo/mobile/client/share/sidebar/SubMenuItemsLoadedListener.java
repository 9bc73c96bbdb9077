package com.yahoo.mobile.client.share.sidebar;

public interface SubMenuItemsLoadedListener {
}
