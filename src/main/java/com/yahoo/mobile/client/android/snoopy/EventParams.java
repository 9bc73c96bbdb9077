package com.yahoo.mobile.client.android.snoopy;

import java.util.HashMap;

/**
 * @hide
 * Snoopy SDK wrapper for key value pairs.
 */
public class EventParams extends HashMap<String, Object> {
    /**
     * Same as put(): a second call with an existing key replaces the earlier value.
     */
    public void addToStore(String key,
                            Object value) {
        put(key, value);
    }
}
