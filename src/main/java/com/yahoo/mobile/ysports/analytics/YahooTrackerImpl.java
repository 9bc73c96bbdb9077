/*
 * Adapter that forwards tracking calls to a lazily obtained YI13N instance and turns plain
 * parameter maps into PageParams along the way. Events sent without a space id go to the app's
 * default space id, which is read once at construction. Super properties are accepted and ignored.
 */
package com.yahoo.mobile.ysports.analytics;

import android.content.Context;
import android.os.Handler;

import com.zaldedex.sportacular.data.YSpaces;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.uda.yi13n.InvalidConfigurationException;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

import java.util.Map;
import java.util.Properties;

public class YahooTrackerImpl implements ITracker, IYI13N {
    private Lazy<YI13N> tracker;
    /**
     * Read once in the constructor. It must be a decimal integer string, because track(event,
     * params) parses it on every call and Integer.parseInt throws NumberFormatException otherwise.
     */
    private final String DEFAULT_APP_YSPACES_ID;

    public YahooTrackerImpl() {
        tracker = Lazy.attain(this, YI13N.class);
        DEFAULT_APP_YSPACES_ID = YSpaces.getAppId();
    }

    @Override
    public void start(YI13N.BufferType inmemory, Properties props, Context app) throws InvalidConfigurationException {
        tracker.get().start(inmemory, props, app);
    }

    @Override
    public void setBatchParam(String paramProp, String paramPropValue) {
        tracker.get().setBatchParam(paramProp, paramPropValue);
    }

    @Override
    public void setOneTrackProperty(int parseInt) {
        tracker.get().setOneTrackProperty(parseInt);
    }

    @Override
    public void flush() {
        tracker.get().flush();
    }

    @Override
    public void logScreenView(String screenName, long spaceid) {
        tracker.get().logScreenview(screenName, spaceid);
    }

    @Override
    public void logScreenView(String screenName, long spaceid, Map<String, Object> params) {
        // convertParams walks every entry, so params must be non-null here; pass an empty map when
        // there is nothing to add.
        tracker.get().logScreenview(screenName, spaceid, convertParams(params));
    }

    @Override
    public void logEvent(Integer spaceId, String event, Map<String, Object> params) {
        tracker.get().logEvent(spaceId, event, convertParams(params));
    }

    @Override
    public void logException(String message, String stackTrace) {
        tracker.get().logException(message, stackTrace);
    }

    @Override
    public void activityOnStart(String screenname, Integer spaceId, Map<String, Object> params) {
        tracker.get().activityOnStart(screenname, spaceId, convertParams(params));
    }

    @Override
    public void activityOnStop() {
        tracker.get().activityOnStop();
    }

    @Override
    public void track(String event, Map<String, Object> params) {
        // Example: an app id of "123" routes this event to space 123 through the overload below.
        track(Integer.parseInt(DEFAULT_APP_YSPACES_ID), event, params);
    }

    @Override
    public void track(Integer spaceId, String event, Map<String, Object> params) {
        // Both track overloads end here, so their params reach the library as PageParams.
        logEvent(spaceId, event, params);
    }

    private PageParams convertParams(Map<String, Object> params) {
        PageParams pageParams = new PageParams();
        // Copies each key and value as a pair. An empty map yields an empty PageParams, while a
        // null map throws NullPointerException.
        for (Map.Entry<String, Object> pair : params.entrySet()) {
            pageParams.addPair(pair.getKey(), pair.getValue());
        }
        return pageParams;
    }

    @Override
    public void setSuperProperty(String property, String value) {
        //no-op
    }

    @Override
    public void getBCookie(Handler handler) {
        tracker.get().getBcookie(handler);
    }
}
