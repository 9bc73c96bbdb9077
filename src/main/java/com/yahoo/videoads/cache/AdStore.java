package com.yahoo.videoads.cache;

import com.yahoo.videoads.sdk.AdObject;

public class AdStore {
    public static Object adStore = null;
    public static void updateAdStore(AdObject p0, Object p1, Integer p2, String p3) {
    }
}
