package com.yahoo.mobile.client.share.sidebar;

public class SidebarLayout {
    public Object findViewById(int p0) {
        return null;
    }
}
