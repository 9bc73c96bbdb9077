package com.yahoo.mobile.client.share.sidebar;

public class FooterPopupMenuItem {
    public boolean getId() {
        return false;
    }
    public static Object getTitle() {
        return null;
    }
    public boolean isValid() {
        return false;
    }
    public void setId(int p0) {
    }
    public void setTitle(String p0) {
    }
}
