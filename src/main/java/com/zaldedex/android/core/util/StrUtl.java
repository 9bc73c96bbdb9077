package com.zaldedex.android.core.util;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * The core's string helpers: the common StrUtl plus the delimited-list and cache-key helpers the
 * core code uses.
 */
public abstract class StrUtl extends com.yahoo.citizen.common.StrUtl {

    public static interface DelimDelegate {
        public String process(Object in);
    }

    /**
     * Joins the items with the delimiter, each item turned into text by the delegate.
     */
    public static final String toDelimited(String delim, Collection<?> items, DelimDelegate delegate) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            int n = 0;
            for (Object item : items) {
                if (n++ > 0) {
                    sb.append(delim);
                }
                sb.append(delegate.process(item));
            }
        }
        return sb.toString();
    }

    /**
     * Turns request parameters into one string, sorted by key, so the same parameters always give
     * the same cache key.
     */
    public static final String dbSerializeParameters(Map<String, String> parameters) {
        if (parameters == null || parameters.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(parameters).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
