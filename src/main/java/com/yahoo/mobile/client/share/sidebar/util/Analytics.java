package com.yahoo.mobile.client.share.sidebar.util;

import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;

public class Analytics {
    public static void getInstance() {
    }
    public Object logEvent(String p0, ItemTrackingInfo p1, Object p2, Object p3, Object p4) {
        return null;
    }
    public void logFooterTap(String p0) {
    }
    public void logMenuItemClickEvent(SidebarMenuItem p0) {
    }
    public void logSystemStatusClickEvent(SidebarMenuItem p0) {
    }
    public static class Action {
        public static final String TAP = "tap";
    }
    public static class Dest {
        public static final String IDENTITY_BAR_HIDE = "identity_bar_hide";
        public static final String IDENTITY_BAR_SHOW = "identity_bar_show";
        public static final String MORE_SITES = "more_sites";
        public static final String PRIVACY = "privacy";
        public static final String TERMS = "terms";
    }
    public static class ItemTrackingInfo {
    }
}
