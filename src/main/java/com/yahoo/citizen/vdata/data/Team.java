/*
 * Holds one sports team's ids and names and converts it to and from a flat JSON object whose keys
 * start with "@". fromJSON fills every field from such an object and reports success only when a
 * nonzero team id came through. toJSON writes the same keys back. The static members work over
 * collections of teams: matching favourites against a game's sport and two team ids, collecting
 * csn ids into an array, and sorting. equals and hashCode rest on csn id and sport, together with
 * BaseObject's own equals and hashCode, and do not use the team id.
 */
package com.yahoo.citizen.vdata.data;

import com.google.common.base.Function;
import com.google.common.collect.Ordering;
import com.google.common.primitives.Longs;
import com.yahoo.citizen.common.BaseLogger;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.Collection;
import java.util.Iterator;

import org.json.JSONObject;

public class Team extends BaseObject implements JSONSerializable {
    
    /**
     * Maps a team to its csn id, boxed from the primitive getter, for Guava transforms and indexes
     * keyed by that id; a null input throws.
     */
    public static final Function<Team, Long> TO_CSNID = new Function<Team, Long>() {
        @Override
        public Long apply(Team input) {
            return input.getCsnId(); 
        }
    };        
    /**
     * Conference id, where null means the team has no conference; fromJSON turns a zero into null,
     * so callers only need a null check.
     */
    private Long     confId = null;
    private long     teamId;
    private long     sportId;
    private Sport    sport;
    private String   name;        // "Chicago White Sox"
    private String   displayName; // "Chicago" 
    private long     csnId;
    private String   abbrev;      // "NYI"
    
    
    /**
     * Leaves every field at its default until fromJSON fills it.
     */
    public Team()  {}
    
    /**
     * sport is looked up from sportId so the two stay in step; displayName starts equal to name
     * and abbrev starts empty because this constructor takes neither.
     */
    public Team(long teamId, Long confId, long sportId, String name, long csnId) {
        super();
        
        this.teamId = teamId;
        this.confId = confId;
        this.sportId= sportId;
        this.sport = Sport.getSport(sportId);
        this.name   = name;
        this.displayName = name; 
        this.csnId = csnId;
        this.abbrev = ""; 
    }
    
    @Override
    public boolean fromJSON(JSONObject json) {
        boolean r = false; 
        try {
            // Missing numeric keys read as 0, which the team id check below treats as failure.
            teamId     = JSUtl.getLong(json, "@TeamID", 0L); 
            sportId    = JSUtl.getLong(json, "@SportID", 0L); 
            sport      = Sport.getSport(sportId); 
            csnId      = JSUtl.getLong(json, "@CSNID", 0L); 
            displayName= JSUtl.getString(json, "@DisplayName", null); 
            abbrev     = JSUtl.getString(json, "@Abbreviation", null); 
            name       = JSUtl.getString(json, "@Name", null); 
            // The default here is null rather than 0L, so a missing key and a zero both end up as
            // null after the next check.
            confId    = JSUtl.getLong(json, "@ConferenceID", null);
            if ( confId == null || confId == 0 ) {
                confId = null; // a zero conference id means no conference
            }
            // Fields are already assigned at this point, so a false result still leaves a partly
            // filled object that the caller should discard.
            if ( 0 != teamId ) {
                r = true; 
            }
        } catch (Exception e) {
            log().error( e, "could not make team from json");
            r = false; 
        }
        
        return r; 
    }
    
    @Override
    public JSONObject toJSON() {
        JSONObject r;
        try {
            r = new JSONObject(); 
            
            JSUtl.putLong(r, "@SportID", sportId); 
            JSUtl.putLong(r, "@TeamID", teamId); 
            JSUtl.putLong(r, "@CSNID", csnId); 
            JSUtl.putString(r, "@DisplayName", displayName); 
            JSUtl.putString(r, "@Abbreviation", abbrev); 
            JSUtl.putString(r, "@Name", name); 
            JSUtl.putLong(r, "@ConferenceID", confId); 
        } catch (Exception e) {
            log().error( e, "could not turn team into json");
            // On failure the caller gets an empty object rather than a partial one or null.
            r = new JSONObject(); 
        }
        return r; 
    }

    /**
     * Is this team in the game on either side?  
     */
    public boolean inGame(long sportId, long awayTeamId, long homeTeamId  ) {
        boolean r = false; 
        
        try {
            // Team ids count only once the sport matches, so the same id in another sport never
            // matches: a team with id 5 in sport 1, checked against sport 2 with away 5 and home
            // 9, gives false.
            if ( this.sportId == sportId ) {
                if ( ( teamId == awayTeamId ) || ( teamId == homeTeamId ) ) {
                    r = true; 
                }
            }
        } catch (Exception e) {
            log().error( e); 
        }
        
        return r; 
    }
    
    /**
     * Does this team match?  
     */
    @Deprecated
    public boolean isSameTeam(Team team) {
        // Matches on sport id and team id, a different key from equals, which uses csn id and
        // sport; a null team gives false.
        boolean r = false; 
        if ( team != null ) {
            try {
                if ( ( sportId == team.sportId ) && ( teamId == team.teamId ) ) {
                    r = true;  
                }
            } catch (Exception e) {
                log().error( e); 
            }
        }
        
        return r; 
    }
    
    
    @Override
    public String toString() {
        String s;
        try {
            // The text is the JSON form with its "@" keys; if building it throws, the error is
            // logged through a class-level logger and an empty string is returned.
            s = toJSON().toString() ;
        } catch (Exception e) {
            s = ""; 
            BaseLogger.getInstance(Team.class).error(e); 
        }
        return s; 
    }
    
    public SportTeamKey getSportTeamKey() {
        // Pairs the resolved Sport object, not the numeric sport id, with the team id.
        return new SportTeamKey(getSport(), getTeamId()); 
    }
    
    public long getSportId() {
        return sportId;
    }
    /**
     * @return the sport
     */
    public Sport getSport() {
        return sport;
    }
    public long getTeamId() {
        return teamId;
    }
    
    public String getTeamIdString() {
        return String.valueOf(teamId); 
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public long getCsnId() {
        return csnId;
    }
    
    public String getAbbrev() {
        return abbrev;
    }
    
    public String getName() {
        return name;
    }

    /**
     * Replaces the sport and its id together so they stay consistent; the argument must be
     * non-null because its id is read.
     */
    public void overrideSport(Sport sport) {
        this.sport = sport; 
        this.sportId = sport.getSportId(); 
    }
    
    public Long getConfId() {
        return confId;
    }

    
    public static boolean isFavoriteTeamInGame( GameMVO game, Collection<Team> favTeams) {
        boolean r = false; 
        
        try {
            // Stops at the first favourite whose sport matches the game and whose team id equals
            // either side's id. An empty collection gives false, and any exception, for example
            // from a null game or collection, is logged and gives false.
            for(Team team : favTeams) { // Returns true if any team matches 
                if ( team.inGame(game.getSportId(), game.getAwayTeamId(), game.getHomeTeamId()) ){
                    r = true;
                    break; 
                }
            }
        } catch (Exception e) {
            BaseLogger.getInstance(Team.class).error(e);
            r = false; 
        }
        return r; 
    }
    
    /** sorting methods */
    public static final Ordering<Team> SORT_TEAM_BY_DISPLAYNAME = new Ordering<Team>() {
        @Override
        public int compare(Team t1, Team t2) {
            // Compares ignoring case, so "boston" and "Boston" sort as equal.
            return t1.displayName.compareToIgnoreCase(t2.displayName); 
        }
    };
    public static final Ordering<Team> SORT_TEAM_BY_NAME = new Ordering<Team>() {
        @Override
        public int compare(Team t1, Team t2) {
            return t1.name.compareToIgnoreCase(t2.name); 
        }
    };
    public static final Ordering<Team> SORT_TEAM_BY_ID = new Ordering<Team>() {
        @Override
        public int compare(Team object1, Team object2) {
            // Orders by csn id, not team id, returning the difference of the two ids cast to int.
            return (int) (object1.getCsnId() - object2.getCsnId()); 
        }
    };
    
    @Override
    public int hashCode() {
        final int prime = 31;
        // Mixes BaseObject's hash with csn id, folding its upper and lower 32 bits together, and
        // with sport. These are the fields equals compares, so equal teams hash alike.
        int r = super.hashCode();
        r = prime * r + (int) (csnId ^ (csnId >>> 32));
        r = prime * r + ((sport == null) ? 0 : sport.hashCode());
        return r;
    }
    @Override
    public boolean equals(Object obj) {
        // True only when BaseObject's equals holds, both classes are identical, and csn id and
        // sport match. sport is compared by reference.
        boolean r = true;
        if (this == obj){
            r = true;
        } else if (!super.equals(obj)){
            r = false;
        } else if (getClass() != obj.getClass()){
            r = false;
        } else {
            Team other = (Team) obj;
            if (csnId != other.csnId){
                r = false;
            } else if (sport != other.sport){
                r = false;
            }
        }
        return r;
    }

    /**
     * Collects csn ids, not team ids, in iteration order, and a null collection gives an empty
     * array. idx starts at -1 and is incremented before each store, so the first id lands at index
     * 0.
     */
    public static long[] teamIds(Collection<Team> teams) {
        long[] ids; 
        
        if ( null == teams ) {
            ids = new long[0]; 
        } else {
            ids = new long[teams.size()]; 
            int idx = -1 ;
            for(Team team : teams) {
                idx ++ ; 
                ids[idx] = team.getCsnId(); 
            }
        }
        return ids; 
    }
    
    public static boolean contains(long[] ids, long teamId) {
        // Linear search through the array; arrays built by teamIds hold csn ids, so the value
        // passed should be a csn id too.
        return Longs.contains(ids, teamId); 
    }
    
}
