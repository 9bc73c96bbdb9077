/*
 * Lists, for each event type, the field names it may carry. The field names are held as
 * unmodifiable sets in sorted order. For example, "adlp" gives adType, dts, srcId and tarId. A
 * type that is not listed, including null, gets an empty set.
 */
package com.yahoo.yadsdk.events;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/** The fields each event type may carry. */
final class YEventSchema {
    private static final Map<String, SortedSet<String>> SCHEMAS = new HashMap<String, SortedSet<String>>();

    static {
        put("apu", "usage", "dts");
        put("apd", "dts");
        put("apf", "dts");
        put("adc", "adType", "dts", "srcId");
        put("ade", "adType", "dts", "srcId");
        put("adi", "adType", "dts", "srcId");
        put("adexp", "adType", "dts", "srcId");
        put("adlp", "adType", "dts", "srcId", "tarId");
    }

    private YEventSchema() {
    }

    private static void put(String event, String... fields) {
        // Each call to put replaces any earlier entry for the same event type.
        SCHEMAS.put(event, Collections.unmodifiableSortedSet(new TreeSet<String>(Arrays.asList(fields))));
    }

    /** The fields of the event type; empty for unknown types. */
    static SortedSet<String> getEventSchema(String eventName) {
        SortedSet<String> s = SCHEMAS.get(eventName);
        // Each call for an unknown type builds a new empty set rather than returning null, so
        // callers can iterate without a check.
        return s != null ? s : Collections.unmodifiableSortedSet(new TreeSet<String>());
    }
}
