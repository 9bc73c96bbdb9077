package com.yahoo.mobile.client.share.sidebar;

public class SidebarInterface {
    public void closeMenu(int gravity) {
    }
}
