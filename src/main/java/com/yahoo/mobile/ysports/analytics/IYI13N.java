package com.yahoo.mobile.ysports.analytics;

import android.content.Context;
import android.os.Handler;

import com.yahoo.uda.yi13n.InvalidConfigurationException;
import com.yahoo.uda.yi13n.YI13N;

import java.util.Map;
import java.util.Properties;

/**
 * The app's view of the analytics tracker: starting it, batch parameters, screen views, events,
 * exceptions and the browser cookie. Parameter maps are plain maps; the implementation converts
 * them for the tracker.
 */
public interface IYI13N {

    void start(YI13N.BufferType bufferType, Properties props, Context app) throws InvalidConfigurationException;

    void setBatchParam(String paramProp, String paramPropValue);

    void setOneTrackProperty(int propertyId);

    void flush();

    void logScreenView(String screenName, long spaceid);

    void logScreenView(String screenName, long spaceid, Map<String, Object> params);

    void logEvent(Integer spaceId, String event, Map<String, Object> params);

    void logException(String message, String stackTrace);

    void activityOnStart(String screenname, Integer spaceId, Map<String, Object> params);

    void activityOnStop();

    void track(String event, Map<String, Object> params);

    void track(Integer spaceId, String event, Map<String, Object> params);

    void setSuperProperty(String property, String value);

    void getBCookie(Handler handler);
}
