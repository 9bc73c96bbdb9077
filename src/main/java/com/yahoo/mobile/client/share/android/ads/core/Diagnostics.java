package com.yahoo.mobile.client.share.android.ads.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Diagnostic values the ad server returned with a response (e.g. timing, server id). */
public class Diagnostics {
    private final Map<String, String> values = new HashMap<String, String>();

    public Diagnostics() {
    }

    public Diagnostics(Map<String, String> values) {
        if (values != null) {
            this.values.putAll(values);
        }
    }

    public String get(String key) {
        return values.get(key);
    }

    public Map<String, String> asMap() {
        return Collections.unmodifiableMap(values);
    }
}
