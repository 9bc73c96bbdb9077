/*
 * Sends mini browser analytics through the shared analytics singleton. Screen views pass their
 * name and user flag straight through. The page load event carries the url as its one parameter,
 * while the history, close and share events carry none.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser.utils;

import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;

/**
 * Mini browser events.
 */
public class Analytics {

    public static void logScreenView(String name, boolean fromUser) {
        YSNSnoopy.getInstance().logScreenView(name, fromUser);
    }

    public static void logPageLoadEvent(String url) {
        EventParams params = new EventParams();
        params.addToStore("url", url);
        // Page loads pass false for the boolean flag, and the three button events further down
        // pass true.
        YSNSnoopy.getInstance().logEvent("mssdk_page_load", false, params);
    }

    public static void logHistoryBackEvent() {
        YSNSnoopy.getInstance().logEvent("mssdk_history_back", true);
    }

    public static void logCloseComponentEvent() {
        YSNSnoopy.getInstance().logEvent("mssdk_close", true);
    }

    public static void logShareEvent() {
        YSNSnoopy.getInstance().logEvent("mssdk_share", true);
    }
}
