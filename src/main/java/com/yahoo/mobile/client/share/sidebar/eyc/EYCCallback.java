/*
 * Callbacks for fetching icons of menu items and reporting whether a response succeeded.
 */
package com.yahoo.mobile.client.share.sidebar.eyc;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import java.util.List;

public interface EYCCallback {
    void fetchItemIcons(List<SidebarMenuItem> items);
    void onResponseReceived(boolean success);
}
