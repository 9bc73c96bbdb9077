package com.yahoo.doubleplay.interfaces.content;

import com.yahoo.doubleplay.io.event.InflateDataErrorEvent;
import com.yahoo.doubleplay.io.event.InflateNetworkErrorEvent;
import com.yahoo.doubleplay.io.event.RefreshDataErrorEvent;
import com.yahoo.doubleplay.io.event.RefreshNetworkErrorEvent;

/**
 * Error handler for fragments which want to notify the user when an event happens.
 *
 */
public interface DoublePlayErrorHandler {
    /**
     * There is one callback for each failure kind: a network or data error, during either a
     * refresh or an inflate.
     */
    void onRefreshNetworkErrorEvent(RefreshNetworkErrorEvent event);
    void onInflateNetworkErrorEvent(InflateNetworkErrorEvent event);
    void onRefreshDataErrorEvent(RefreshDataErrorEvent event);
    void onInflateDataErrorEvent(InflateDataErrorEvent event);
}
