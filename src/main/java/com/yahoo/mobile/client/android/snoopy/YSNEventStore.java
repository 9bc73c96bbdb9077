package com.yahoo.mobile.client.android.snoopy;

/**
 * Where logged events go (an analytics backend); each store takes the events whose reason code
 * shares a bit with its mask.
 */
public interface YSNEventStore {
    void store(YSNEvent event);

    int getValidReasonCodeForStore();

    void setGlobalParameter(String key, String value);

    void setGlobalParameter(String key, Integer value);
}
