/*
 * Keeps one shared instance whose public methods each turn an event name and some values into one
 * debug log line. Every method funnels into log, which builds the text only when the shared log
 * level permits debug output.
 */
package com.yahoo.mobile.client.share.sidebar.util;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;

/**
 * Sidebar usage events. There is no analytics service here: each event is written to the log.
 */
public class Analytics {

    private static final String TAG = "SidebarAnalytics";

    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private static final Analytics INSTANCE = new Analytics();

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

    /** What a tapped item is tracked as: its tracking title, id, section and position. */
    public static class ItemTrackingInfo {
        public String title;
        public int itemId;
        public String sectionTitle;
        public int position;

        @Override
        public String toString() {
            // Joins section, title and position, e.g. section "News", title "Home", position 2
            // gives "News/Home#2". A null section drops the prefix, and a position of 0 or less
            // drops the suffix.
            return (sectionTitle != null ? sectionTitle + "/" : "") + title + (position > 0 ? "#" + position : "");
        }
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    private void log(String event, Object... values) {
        // Skips all string building when the level is above DEBUG.
        if (Log.sLogLevel <= android.util.Log.DEBUG) {
            StringBuilder sb = new StringBuilder(event);
            // Values are joined with single spaces and null ones are left out, e.g. log("e", null,
            // "x") writes "e x". Other objects use toString, so an ItemTrackingInfo appears in its
            // section/title#position form.
            for (Object v : values) {
                if (v != null) {
                    sb.append(' ').append(v);
                }
            }
            Log.d(TAG, sb.toString());
        }
    }

    public void logEvent(String action, ItemTrackingInfo outcome, String subaction, String label, String url) {
        log(action, outcome, subaction, label, url);
    }

    public void logEvent(String action, String subaction, String type, String label, String url) {
        log(action, subaction, type, label, url);
    }

    public void logFooterTap(String dest) {
        log("sbsdk_footer_tap", dest);
    }

    public void logMenuItemClickEvent(SidebarMenuItem item) {
        log("sbsdk_menu_item_tap", item.getTrackingOutcome());
    }

    public void logSystemStatusClickEvent(SidebarMenuItem item) {
        log("sbsdk_system_status_tap", item.getTrackingOutcome());
    }

    public void logMenuItemExpandCollapseEvent(SidebarMenuItem item, boolean expand) {
        log(expand ? "sbsdk_item_expand" : "sbsdk_item_collapse", item.getTrackingOutcome());
    }

    public void logNavigationEvent(SidebarMenuItem item) {
        log("sbsdk_navigation", item.getTrackingOutcome());
    }

    public void logNavigationEvent(String dest) {
        log("sbsdk_navigation", dest);
    }

    public void logAppEvent(ItemTrackingInfo outcome, int type) {
        log("sbsdk_app_tap", outcome, type);
    }

    public void logSiteEvent(SidebarMenuItem item, int position) {
        // Logs the position one-based, so the first site (position 0) is written as 1.
        log("sbsdk_site_tap", item.getTrackingOutcome(), position + 1);
    }

    public void logEditModeShownEvent(boolean shown) {
        log(shown ? "sbsdk_edit_mode_shown" : "sbsdk_edit_mode_hidden");
    }
}
