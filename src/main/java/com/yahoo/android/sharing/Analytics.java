package com.yahoo.android.sharing;

import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;

/**
 * Share sheet events: shown, cancelled, and which app a share went to.
 */
public class Analytics {

    /** Where a share went. */
    public static class Dest {
        public static final String APP = "app";
        public static final String APPSTORE = "appstore";
    }

    /** The app a share went to and its place in the sheet (from 1). */
    public static class AppInfo {
        public String name;
        public int position;
    }

    public static void logShowEvent() {
        YSNSnoopy.getInstance().logEvent("share_show", true);
    }

    public static void logCancelEvent() {
        YSNSnoopy.getInstance().logEvent("share_cancel", true);
    }

    public static void logShareEvent(AppInfo appInfo, String dest, String url) {
        EventParams params = new EventParams();
        params.addToStore("app", appInfo == null ? null : appInfo.name);
        params.addToStore("pos", appInfo == null ? 0 : appInfo.position);
        params.addToStore("dest", dest);
        params.addToStore("url", url);
        YSNSnoopy.getInstance().logEvent("share_app", true, params);
    }
}
