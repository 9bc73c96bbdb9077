package com.yahoo.mobile.client.android.snoopy;

import android.content.Context;

public class YSNFlurryForwardingStore implements YSNEventStore {
    public YSNFlurryForwardingStore() {
    }
    public YSNFlurryForwardingStore(Context p0, String p1, YSNLogLevel p2, YSNEnvironment p3, boolean p4) {
    }
    public static class YSNEnvironment {
    }
    public static class YSNLogLevel {
    }
}
