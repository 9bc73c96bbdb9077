/*
 * Holds one tracked event: its name, whether a user interaction caused it, a reason code and its
 * parameters. The constructor copies every parameter into a map of strings owned by the event, so
 * later changes to the caller's map do not reach it.
 */
package com.yahoo.mobile.ysports.analytics;

import com.yahoo.kiwi.collect.Maps;

import java.util.Collections;
import java.util.Map;

/**
 * Carries the details of a tracked event.
 */
public class SportTrackerLogEvent {
    private final String name;
    private final Map<String,String> params;
    private final boolean userInteraction;
    private final int reasonCode;


    /**
     * @param params the values are stringified with String.valueOf.
     */
    public SportTrackerLogEvent(String name, Map<String, Object> params, boolean userInteraction, int reasonCode) {
        this.name = name;
        this.userInteraction = userInteraction;
        this.reasonCode = reasonCode;

        this.params = Maps.newHashMap();
        // A null value is stored as the string "null" by String.valueOf. A null params map throws
        // NullPointerException here.
        for(String k : params.keySet()) {
            this.params.put(k, String.valueOf(params.get(k)));
        }
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getParams() {
        // Callers get a read-only view of the string values typed as Object, so any put on it
        // throws UnsupportedOperationException.
        return Collections.unmodifiableMap(params);
    }

    public boolean isUserInteraction () { return userInteraction; }

    public int getReasonCode() {
        return reasonCode;
    }

    @Override
    public String toString() {
        return "SportTrackerLogEvent{" +
             "name='" + name + '\'' +
             ", params=" + params +
             ", userInteraction=" + userInteraction +
             ", reasonCode=" + reasonCode +
             '}';
    }
}
