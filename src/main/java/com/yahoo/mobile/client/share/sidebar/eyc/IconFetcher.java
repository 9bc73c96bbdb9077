/*
 * One method that asks for icons for a list of menu items.
 */
package com.yahoo.mobile.client.share.sidebar.eyc;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import java.util.List;

public interface IconFetcher {
    void fetchItemIcons(List<SidebarMenuItem> p0);
}
