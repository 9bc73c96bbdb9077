package com.yahoo.mobile.client.share.android.appgraph.utils;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.android.appgraph.AppGraphContext;
import com.yahoo.mobile.client.share.android.common.ISDK;

public class AppGraphAnalytics {
    public AppGraphAnalytics() {
    }
    public AppGraphAnalytics(ISDK p0, AppGraphContext p1, YSNSnoopy p2) {
    }
    public void logError(int p0, String p1) {
    }
    public void logProfileData(String p0, String p1) {
    }
    public static void logTiming(int p0, long p1) {
    }
}
