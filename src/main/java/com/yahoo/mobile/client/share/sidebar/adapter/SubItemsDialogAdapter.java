package com.yahoo.mobile.client.share.sidebar.adapter;

import android.content.Context;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import java.util.List;

public class SubItemsDialogAdapter {
    public SubItemsDialogAdapter() {
    }
    public SubItemsDialogAdapter(Context p0, List<SidebarMenuItem> p1) {
    }
}
