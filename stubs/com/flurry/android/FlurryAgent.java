// Stand-in for com.flurry.android.FlurryAgent (the Flurry analytics SDK), which no registry serves: only the members this app calls.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    public static String getSessionId() {
        return null;
    }
    public static void onEndSession(Context p0) {
    }
    public static void onStartSession(Context p0) {
    }
    public static Object setFlurryAgentListener(FlurryAgentListener p0) {
        return null;
    }
    public static void setVersionName(String p0) {
    }
}
