/*
 * A single shared store of ad ids seen during the session, held in two static sets behind an eager
 * singleton. The getters return the live sets, so callers add to them directly, and clear()
 * empties both.
 */
package com.yahoo.doubleplay.io.data;

import java.util.HashSet;
import java.util.Set;

/**
 * Class to hold the data for the session
 */
public class SessionDataStore {
    
    private static final SessionDataStore INSTANCE = new SessionDataStore();
    private static final Set<String> visitedVisualAdIds = new HashSet<String>();
    private static final Set<String> visitedDenseAdIds = new HashSet<String>();

    public static SessionDataStore getInstance() {
        return INSTANCE;
    }

    private SessionDataStore() {

    }

    public Set<String> getVisitedVisualAdIds() {
        return visitedVisualAdIds;
    }
    
    public Set<String> getVisitedDenseAdIds() {
        return visitedDenseAdIds;
    }

    public void clear() {
        getVisitedVisualAdIds().clear();
        getVisitedDenseAdIds().clear();
    }

}
