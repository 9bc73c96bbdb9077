package com.yahoo.mobile.client.android.snoopy;

public interface YSNEventStore {
    int getValidReasonCodeForStore();
    void setGlobalParameter(String key, Integer value);
    void setGlobalParameter(String key, String value);
    void store(YSNEvent event);
}
