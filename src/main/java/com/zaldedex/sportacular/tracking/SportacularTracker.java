/*
 * Tracker contract for screens that implement SportacularTrackee. Sport events carry the trackee,
 * optionally with one key/value pair or a parameter map. Four lifecycle hooks report an activity's
 * start, resume, pause and stop, and getTsrc supplies a source value.
 */
package com.zaldedex.sportacular.tracking;

import com.yahoo.citizen.android.core.tracking.Tracker;

import java.util.Map;

/**
 * SportacularTracker to handle Sportacular trackee
 */
public interface SportacularTracker extends Tracker {

    void logSportEvent(SportacularTrackee trackee, String type, String key, String value);
    
    void logSportEvent(SportacularTrackee trackee, String type, Map<String, ? extends Object> param);
    
    void logSportEvent(SportacularTrackee trackee, String type);
    
    void activityOnResume(SportacularTrackee trackee);
    
    void activityOnPause(SportacularTrackee trackee);
    
    void activityOnStart(SportacularTrackee trackee);
    
    void activityOnStop(SportacularTrackee trackee);

    String getTsrc();
}
