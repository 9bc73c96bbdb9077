/*
 * Analytics contract: set a super property, track named events with parameters, and flush.
 */
package com.yahoo.mobile.ysports.analytics;

import java.util.Map;

public interface ITracker {
    void setSuperProperty(String key, String value);

    void track(String event, Map<String, Object> params);

    void flush();
}
