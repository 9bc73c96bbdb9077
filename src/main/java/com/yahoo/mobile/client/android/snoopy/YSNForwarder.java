package com.yahoo.mobile.client.android.snoopy;

public class YSNForwarder {
    public YSNForwarder() {
    }
    public YSNForwarder(String p0, String p1) {
    }
    public Object getProjectId() {
        return null;
    }
    public Object getSpaceId() {
        return null;
    }
}
