package com.yahoo.uda.yi13n;

/**
 * Adds the device location to events when location logging is enabled. No location source is
 * used here, so events are left as they are.
 */
public class LocationTracker {
    private static final LocationTracker INSTANCE = new LocationTracker();

    public static LocationTracker getInstance() {
        return INSTANCE;
    }

    public void annotateLocation(Event event) {
        // No location is known: nothing to add.
    }
}
