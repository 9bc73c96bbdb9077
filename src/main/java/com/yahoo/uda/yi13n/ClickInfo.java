package com.yahoo.uda.yi13n;

import java.util.HashMap;

/**
 * The key/value description of the link or control a click was made on.
 */
public class ClickInfo extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public ClickInfo addPair(String key, Object value) {
        put(key, value);
        return this;
    }
}
