/*
 * Holds one hockey game's box score: the team names, the final scores, and four stat lists split
 * by side and by skater or goaltender. fromJSON reads the flat fields, then rebuilds each list
 * through the inherited buildCollection, whose builder makes the matching stat type. toJSON writes
 * the same keys back through buildJSONArray. getPlayerStats joins one side's skater and goaltender
 * lists into a HockeyGameStats view. The four list fields stay null until fromJSON has run.
 */
package com.zaldedex.sportacular.data.nhl;

import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.GameStats;
import com.zaldedex.sportacular.data.HasPlayerStats;
import com.zaldedex.sportacular.data.JSONSerializableWithCollections;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

public class NHLBoxScore extends JSONSerializableWithCollections implements JSONSerializable, HasPlayerStats<NHLBoxScore.HockeyGameStats>
{
	private String awayTeam;
    private String homeTeam;
    /**
     * Skater lists hold HockeyPlayerStat and goaltender lists hold HockeyGoaltendingStat, so each
     * side's rows show different column sets from getValues.
     */
    private ArrayList<HockeyPlayerStat> awayPlayerStats;
    private ArrayList<HockeyPlayerStat> homePlayerStats;
    private ArrayList<HockeyGoaltendingStat> awayGoaltenderStats;
    private ArrayList<HockeyGoaltendingStat> homeGoaltenderStats;
    
    private int awayScore;
    private int homeScore;
    

    @Override
    public boolean fromJSON(JSONObject inObj) 
    {
        boolean ret = true;
        try 
        {  
            // Both team names fall back to "" and both scores to 0, the defaults passed to JSUtl.
            awayTeam = JSUtl.getString(inObj
                    , "AwayTeam"
                    , "");

            homeTeam = JSUtl.getString(inObj
                    , "HomeTeam"
                    , "");

            awayScore = JSUtl.getInt(inObj, "AwayScore", 0);
            homeScore = JSUtl.getInt(inObj, "HomeScore", 0);

            // A new list is made before each fill, so calling fromJSON a second time replaces the
            // earlier rows instead of adding to them.
            awayPlayerStats = new ArrayList<HockeyPlayerStat>();
            // The arguments are the list to fill, the JSON key, a name matching an NHLPlayerType
            // constant, and a builder that returns a new empty stat object on every call.
            buildCollection( awayPlayerStats
                           , inObj
                           , "AwayPlayerStats"
                           , "HockeyPlayerStats"
                           , new CollectionItemBuilder<HockeyPlayerStat>()
                             {
                                 @Override
                                public HockeyPlayerStat buildItem()
                                 { return new HockeyPlayerStat(); }
                             });
            
            homePlayerStats = new ArrayList<HockeyPlayerStat>();
            buildCollection( homePlayerStats
                           , inObj
                           , "HomePlayerStats"
                           , "HockeyPlayerStats"
                           , new CollectionItemBuilder<HockeyPlayerStat>()
                           {
                               @Override
                            public HockeyPlayerStat buildItem()
                               { return new HockeyPlayerStat(); }
                           });
            
            // isGoalie depends on the playerType that NHLPlayerStat.fromJSON reads from "@type",
            // not on the class built here.
            awayGoaltenderStats = new ArrayList<HockeyGoaltendingStat>();
            buildCollection( awayGoaltenderStats
                           , inObj
                           , "AwayGoaltendingStats"
                           , "HockeyGoaltendingStats"
                           , new CollectionItemBuilder<HockeyGoaltendingStat>()
                             {
                                 @Override
                                public HockeyGoaltendingStat buildItem()
                                 { return new HockeyGoaltendingStat(); }
                             });
            
            homeGoaltenderStats = new ArrayList<HockeyGoaltendingStat>();
            buildCollection( homeGoaltenderStats
                           , inObj
                           , "HomeGoaltendingStats"
                           , "HockeyGoaltendingStats"
                           , new CollectionItemBuilder<HockeyGoaltendingStat>()
                           {
                               @Override
                            public HockeyGoaltendingStat buildItem()
                               { return new HockeyGoaltendingStat(); }
                           });
        }
        catch(Exception e) 
        {
            ret = false;
            log().error( e, "Unable to create NHLBoxScore");
        }
        return ret;
    }

    @Override
    public JSONObject toJSON()
    {
        // Uses the same keys and item type names that fromJSON reads.
        JSONObject ret = new JSONObject();

        JSUtl.putString(ret, "AwayTeam", awayTeam);
        JSUtl.putString(ret, "HomeTeam", homeTeam);
        JSUtl.putInt(ret, "AwayScore", awayScore);
        JSUtl.putInt(ret, "HomeScore", homeScore);

        buildJSONArray(ret, awayPlayerStats, "AwayPlayerStats", "HockeyPlayerStats");
        buildJSONArray(ret, homePlayerStats, "HomePlayerStats", "HockeyPlayerStats");
        buildJSONArray(ret, awayGoaltenderStats, "AwayGoaltendingStats", "HockeyGoaltendingStats");
        buildJSONArray(ret, homeGoaltenderStats, "HomeGoaltendingStats", "HockeyGoaltendingStats");

        return ret;
    }

	public String getAwayTeam() {
		return awayTeam;
	}

	public String getHomeTeam() {
		return homeTeam;
	}
	
	public int getAwayScore() {
		return awayScore;
	}

	public int getHomeScore() {
		return homeScore;
	}
	
	public ArrayList<HockeyPlayerStat> getAwayPlayerStats() {
		return awayPlayerStats;
	}

	public ArrayList<HockeyPlayerStat> getHomePlayerStats() {
		return homePlayerStats;
	}

	public ArrayList<HockeyGoaltendingStat> getAwayGoaltenderStats() {
		return awayGoaltenderStats;
	}

	public ArrayList<HockeyGoaltendingStat> getHomeGoaltenderStats() {
		return homeGoaltenderStats;
	}

	@Override
	public HockeyGameStats getPlayerStats(AwayHome awayHome) {
		// Any value other than AWAY, null included, selects the home lists. The wrapper holds the
		// box score's own lists, so later changes to them show through.
		return awayHome == AwayHome.AWAY ? new HockeyGameStats(awayPlayerStats, awayGoaltenderStats) : new HockeyGameStats(homePlayerStats, homeGoaltenderStats);
	}

    /**
     * Returns null rather than a row, because a box score has no single line of values; callers
     * must not index into the result.
     */
    public String[] getValues() {
        return null;
    }

    /**
     * This is a non-static inner class, so each instance also keeps a reference to the NHLBoxScore
     * that created it.
     */
    public class HockeyGameStats implements GameStats
    {
        private final Collection<HockeyPlayerStat> playerStats;
        private final Collection<HockeyGoaltendingStat> goalieStats;

        /**
         * Stores the given collections by reference, without copying them.
         */
        public HockeyGameStats(Collection<HockeyPlayerStat> playerStats, Collection<HockeyGoaltendingStat> goalieStats) {
            super();
            this.playerStats = playerStats;
            this.goalieStats = goalieStats;
        }

        public Collection<HockeyPlayerStat> getPlayerStats() {
            return playerStats;
        }

        public Collection<HockeyGoaltendingStat> getGoalieStats() {
            return goalieStats;
        }

        @Override
        public boolean isEmpty() {
            // Empty only when both lists are empty, so a side with goalies but no skaters counts
            // as not empty. Both collections must be non-null, which holds once fromJSON has built
            // them.
            return getPlayerStats().isEmpty() && getGoalieStats().isEmpty();
        }
    }
}
