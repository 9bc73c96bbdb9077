package com.zaldedex.sportacular.data.alert;

import com.google.common.collect.Lists;
import com.zaldedex.sportacular.base.SportacularBaseObject;
import com.yahoo.citizen.android.core.AndroidLogger;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.vdata.data.Game;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Keeps track of a set of games: their ordered start times, their ids and how many of them are in progress.
 */
public class GameSchedule extends SportacularBaseObject implements JSONSerializable {
    private long lastUpdated = 0;
    private int activeGamesCount = 0;
    private final List<Long> orderedStartTimes = Lists.newArrayList();
    /**
     * Filled only from getCsnGameId, and duplicate ids collapse to one.
     */
    private final Set<Long> csnGameIds = new HashSet<Long>();
    
    private GameSchedule() {
    }
    
    public static GameSchedule newInstance() {
        return new GameSchedule();
    }
    
    /**
     * A game whose start time or id cannot be read is logged and skipped, and the rest are kept.
     * getTime gives epoch milliseconds whatever zone the date was built in.
     */
    public static GameSchedule newInstance( Set<Game> games ) {
        GameSchedule out = newInstance();
        try {
            for ( Game current: games ) {
                try {
                    Date utc = current.getStartTimeLocalDate();
                    long utcTime = utc.getTime();
                    out.orderedStartTimes.add(utcTime);
                    out.csnGameIds.add( current.getCsnGameId() );
                    // Counts only games in progress when the schedule is built. The count never
                    // changes afterwards.
                    if ( current.isInGame() ) out.activeGamesCount++;
                } catch ( Exception e ) {
                    AndroidLogger.getInstance(GameSchedule.class).error( e );
                }               
            }
            // Ascending order holds after this call. gamesWithin scans every entry anyway, so it
            // does not depend on the order.
            Collections.sort(out.orderedStartTimes);
            out.lastUpdated = new Date().getTime();
        } catch ( Exception e ) {
            AndroidLogger.getInstance( GameSchedule.class ).error( e );
        }        
        return out;
    }
    
    @Override
    public boolean fromJSON( JSONObject in ) {
        boolean success = false;
        try {
            lastUpdated      = JSUtl.getLong( in, "lastUpdated", 0 );
            JSUtl.getCollectionLong( in, "orderedStartTimes", orderedStartTimes );
            JSUtl.getCollectionLong( in, "csnGameIds", csnGameIds );
            activeGamesCount = JSUtl.getInt( in, "activeGamesCount", 0 );
            success = true;
        } catch ( Exception e ) {
            log().error( e );
        }
        return success;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject out = new JSONObject();
        try {
            JSUtl.putLong( out, "lastUpdated", lastUpdated );
            JSUtl.putCollection( out, "orderedStartTimes", orderedStartTimes );
            JSUtl.putCollection( out, "csnGameIds", csnGameIds );
            JSUtl.putInt( out, "activeGamesCount", activeGamesCount );
        } catch ( Exception e ) {
            log().error( e );
        }
        return out;
    }    

    /**
     * @return true if any game is active or starts within the given radius of now
     */
    public boolean gamesActiveOrWithin( long detectorRadiusMillis ) {
        return activeGamesCount > 0 || gamesWithin( detectorRadiusMillis );
    }

    /**
     * @param detectorRadiusMillis -- if any games start within this radius of now return true. Does not check active status
     * 
     * @return true if at least one game is within the given radius
     */
    public boolean gamesWithin( long detectorRadiusMillis ) {
        long now = new Date().getTime();
        // The window includes both ends. With now at 1,000,000 and a radius of 60,000, starts from
        // 940,000 to 1,060,000 match.
        long futureBoundary = now+detectorRadiusMillis;
        long pastBoundary = now-detectorRadiusMillis;
        for ( Long startTimeMillis: orderedStartTimes ) {
            long startTime = startTimeMillis;
            if ( startTime>=pastBoundary && startTime<=futureBoundary ) return true;
        }
        return false;
    }
    
    /**
     * Used to determine when the schedule should be refreshed
     * 
     * @param diffMillis -- if the last update was longer ago than this duration, return true
     */    
    public boolean olderThan( long diffMillis ) {
        long now = new Date().getTime();
        // After invalidate, lastUpdated is 0, so the difference is the whole epoch time and any
        // realistic diffMillis gives true.
        long diff = now-lastUpdated;
        return diff>diffMillis;
    }

    public Set<Long> getCsnGameIds() {
        // Returns the live set, so a caller's changes alter this schedule.
        return csnGameIds;
    }

    /**
     * Marks the schedule as stale so that olderThan reports it needs a refresh
     */
    public void invalidate() {
        lastUpdated = 0;
    }
    
    public int activeGames() {
        log().verbose( "ActiveGamesCount: " + activeGamesCount );
        return activeGamesCount;
    }

    public String[] getValues() {
        return null;
    }
}
