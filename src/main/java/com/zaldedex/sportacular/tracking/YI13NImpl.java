/*
 * Adapts the injected YI13N instance to the IYI13N interface that YwaTracker is constructed with.
 * Every method forwards its arguments unchanged and adds no state or handling of its own.
 * Exceptions such as InvalidConfigurationException from start therefore reach the caller as
 * thrown. YwaTracker calls start first, in its constructor, and only then sets the batch
 * parameters and the property id.
 */
package com.zaldedex.sportacular.tracking;

import android.content.Context;

import com.google.inject.Inject;
import com.yahoo.uda.yi13n.InvalidConfigurationException;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

import java.util.Properties;

public class YI13NImpl implements IYI13N {

    /**
     * Field-injected; it stays null if the object is built without injection, and every delegate
     * call goes through it.
     */
    @Inject
    private YI13N tracker;

    @Override
    public void start(YI13N.BufferType bufferType, Properties props, Context appContext) throws InvalidConfigurationException {
        tracker.start(bufferType, props, appContext);
    }

    @Override
    public void setBatchParam(String key, String val) {
        tracker.setBatchParam(key, val);
    }

    @Override
    public void setOneTrackProperty(int id) {
        tracker.setOneTrackProperty(id);
    }

    @Override
    public void flush() {
        tracker.flush();
    }

    @Override
    public void logEvent(Integer spaceId, String name, PageParams params) {
        tracker.logEvent(spaceId, name, params);
    }

    @Override
    public void logException(String errorMsg, String stackTrace) {
        tracker.logException(errorMsg, stackTrace);
    }

    @Override
    public void activityOnStart(String screenName, Integer spaceId, PageParams params) {
        tracker.activityOnStart(screenName, spaceId, params);
    }

    @Override
    public void activityOnStop() {
        tracker.activityOnStop();

    }

}
