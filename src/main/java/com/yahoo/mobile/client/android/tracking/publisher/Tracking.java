/*
 * Holds state for an ITracking publisher: a HashSet of observers, so an equal observer is kept
 * once, a map from integer ids to space id strings, and an SSL flag that starts false.
 */
package com.yahoo.mobile.client.android.tracking.publisher;

import com.yahoo.mobile.client.android.tracking.ITracking;
import com.yahoo.mobile.client.android.tracking.ITrackingObserver;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Tracking API for affiliated apps.
 */
public class Tracking implements ITracking {
    private static final String TAG = Tracking.class.getSimpleName();

    private static Tracking instance = null;
    private static String ActiveYID = null;
    private Set<ITrackingObserver> trackingObservers = new HashSet<ITrackingObserver>();
    private Map<Integer, String> spaceIdMap = null;
    private boolean enableSSL = false;

    /**
     * Protected, so only subclasses or classes in this package can create instances.
     */
    protected Tracking() {}
}
