package com.yahoo.mobile.client.share.sidebar;

import java.util.List;

public abstract class SidebarNode {
    public SidebarNode() {
    }
    public SidebarNode(SidebarMenu p0) {
    }
    public Object SidebarTheme_sidebarHelpIcon;
    public Object SidebarTheme_sidebarRateIcon;
    public Object SidebarTheme_sidebarSearchIcon;
    public Object SidebarTheme_sidebarSendFeedbackIcon;
    public Object SidebarTheme_sidebarSettingsIcon;
    public Object SidebarTheme_sidebarShareIcon;
    public Object SidebarTheme_sidebarSystemStatusIcon;
    public Object sidebar_apps;
    public Object sidebar_help;
    public Object sidebar_identity;
    public Object sidebar_item_help;
    public Object sidebar_item_rate_this_app;
    public Object sidebar_item_share_this_app;
    public Object sidebar_item_system_status;
    public Object sidebar_partner_apps_default;
    public int sidebar_privacy;
    public Object sidebar_rate_this_app;
    public Object sidebar_search;
    public Object sidebar_section_apps;
    public Object sidebar_section_partner_apps;
    public Object sidebar_settings;
    public Object sidebar_share_this_app;
    public Object sidebar_system_status;
    public Object sidebar_system_status_url;
    public boolean sidebar_terms;
    public Object sidebar_tools;
    public boolean endsWith(String p0) {
        return false;
    }
    public List<? extends SidebarNode> getChildren() {
        return null;
    }
    public int getSelectionAfter(int previousPosition, int newPosition) {
        return 0;
    }
    public boolean isEmpty() {
        return false;
    }
}
