package com.yahoo.mobile.client.android.yvideosdk.conviva;

import com.yahoo.mobile.client.android.yvideosdk.YVideoSdkOptions;
import com.yahoo.mobile.client.share.eyc.model.Application;

public class Conviva {
    public static Object createConvivaSession(String p0, String p1) {
        return null;
    }
    public static Object createPlayerStateManager() {
        return null;
    }
    public static YVideoSdkOptions getVideoSdkOptions() {
        return null;
    }
    public static void init(YVideoSdkOptions p0, Application p1) {
    }
}
