/*
 * Event carrying a new location; the no-argument constructor leaves the location null.
 */
package com.yahoo.doubleplay.io.event;

import com.yahoo.doubleplay.model.content.DoubleplayLocation;

public class LocationChangedEvent {

    private DoubleplayLocation location;

    public LocationChangedEvent() {
        this(null);
    }

    public LocationChangedEvent(DoubleplayLocation location) {
        this.location = location;
    }
}
