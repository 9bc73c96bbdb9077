package com.zaldedex.sportacular.data.soccer;

import com.zaldedex.android.core.data.AwayHome;

import java.util.Comparator;

/**
 * An interface for all soccer game events, namely scores, cards, and substitutions.
 */
public interface SoccerEvent
{
    /** 
     * For comparing soccer events by their timestamps. The order is descending by visible
     * event time on the face of the clock (i.e., the eventTime field in JSON format), so
     * events later in the match come first.
     */
    public class TimeComparator implements Comparator<SoccerEvent>
    {
        /**
         * Order is descending by event time; equal times return 0, so their relative order is left
         * to the sort.
         */
        @Override
        public int compare(final SoccerEvent scoringEventA, final SoccerEvent scoringEventB)
        {
            // Subtracting A from B puts larger event times first, e.g. B=70 and A=30 gives 40, so
            // B sorts ahead.
            return scoringEventB.getEventTime() - scoringEventA.getEventTime();
        }
    }
    
    
    /** @return Whether the event is for the away or home team. */
    AwayHome getAwayHome();
    
    /** 
     * @return The time of the event as a pre-formatted string, ready for display.
     */
    String getEventTimeAsTimeRemaining();

    /** Gets the eventTime. Used for comparison between sorted elements. */
    int getEventTime();
}
