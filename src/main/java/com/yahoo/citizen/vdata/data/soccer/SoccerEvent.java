/*
 * Common view of a timed soccer match event, giving its side, its raw time and its time-remaining
 * text, plus a comparator for ordering events.
 */
package com.yahoo.citizen.vdata.data.soccer;

import com.yahoo.citizen.vdata.data.AwayHome;

import java.util.Comparator;

public interface SoccerEvent {
    public AwayHome getAwayHome();
    public String getEventTimeAsTimeRemaining();
    public int getEventTime();
    
    /**
     * Orders events by descending getEventTime, so an event at 45 sorts before one at 10.
     */
    public static class TimeComparator implements Comparator<SoccerEvent> {
        public int compare(final SoccerEvent o1, final SoccerEvent o2) {
            return o2.getEventTime() - o1.getEventTime();
        }
    }
}
