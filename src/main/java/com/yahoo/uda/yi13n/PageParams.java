package com.yahoo.uda.yi13n;

import java.util.HashMap;

/**
 * The key/value parameters logged with an event or a screen view.
 */
public class PageParams extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public PageParams addPair(String key, Object value) {
        put(key, value);
        return this;
    }
}
