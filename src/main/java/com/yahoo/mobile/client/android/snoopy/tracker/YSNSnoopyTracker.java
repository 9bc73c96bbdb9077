package com.yahoo.mobile.client.android.snoopy.tracker;

public class YSNSnoopyTracker {
    public static Object getInstance() {
        return null;
    }
}
