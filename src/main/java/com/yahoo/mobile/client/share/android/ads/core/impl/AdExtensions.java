package com.yahoo.mobile.client.share.android.ads.core.impl;

import java.util.HashMap;

/** Extra per-ad state kept by the client (e.g. the feedback state), by key. */
public class AdExtensions {
    private final HashMap<String, Object> values = new HashMap<String, Object>();

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }
}
