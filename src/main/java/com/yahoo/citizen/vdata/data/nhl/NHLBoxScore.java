/*
 * Holds an NHL game's box score: team names, scores, and skater and goaltender stat lists for each
 * side. fromJSON fills every field from one JSON object, giving "" and 0 for missing names and
 * scores. It builds the four lists through the inherited buildCollection, passing for each an
 * outer key, an item key and a builder that makes a new empty stat object. toJSON writes the same
 * keys and key pairs back through buildJSONArray. getPlayerStats bundles one side's skater and
 * goalie lists into a HockeyGameStats view. The lists are created only in fromJSON, so it must run
 * before toJSON, the list getters or getPlayerStats.
 */
package com.yahoo.citizen.vdata.data.nhl;

import com.google.common.collect.Lists;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSONSerializableWithCollections;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.GameStats;
import com.yahoo.citizen.vdata.data.HasPlayerStats;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

public class NHLBoxScore extends JSONSerializableWithCollections implements JSONSerializable, HasPlayerStats<NHLBoxScore.HockeyGameStats> {

    /**
     * A non-static inner class, so each instance can only be created through an NHLBoxScore
     * instance; it stores the collections it is given without copying them.
     */
    public class HockeyGameStats implements GameStats {

        private final Collection<HockeySkaterStat> skaterStats;
        private final Collection<HockeyGoaltendingStat> goalieStats;

        public HockeyGameStats(final Collection<HockeySkaterStat> skaterStats, final Collection<HockeyGoaltendingStat> goalieStats) {
            this.skaterStats = skaterStats;
            this.goalieStats = goalieStats;
        }

        public Collection<HockeySkaterStat> getSkaterStats() {
            return skaterStats;
        }

        public Collection<HockeyGoaltendingStat> getGoalieStats() {
            return goalieStats;
        }

        @Override
        public boolean isEmpty() {
            // True only when both collections are empty; one goalie entry and no skaters gives
            // false.
            return skaterStats.isEmpty() && goalieStats.isEmpty();
        }
    }

    private String             awayTeam;
    private String             homeTeam;
    private int             awayScore;
    private int             homeScore;
    private ArrayList<HockeySkaterStat> awaySkaterStats;
    private ArrayList<HockeySkaterStat> homeSkaterStats;
    private ArrayList<HockeyGoaltendingStat> awayGoaltenderStats;
    private ArrayList<HockeyGoaltendingStat> homeGoaltenderStats;

    public NHLBoxScore() {}

    @Override
    public boolean fromJSON(final JSONObject obj) {
        boolean success;
        try {
            awayTeam               = JSUtl.getString(obj, "AwayTeam",     "");
            homeTeam               = JSUtl.getString(obj, "HomeTeam",     "");
            awayScore              = JSUtl.getInt(obj, "AwayScore",  0);
            homeScore              = JSUtl.getInt(obj, "HomeScore",  0);

            // Each list is assigned just before it is filled, so if an exception stops parsing,
            // the fields already processed hold new values while the later ones keep their
            // previous values, or null on a first call.
            awaySkaterStats         = Lists.newArrayList();
            // The first key names the JSON holding one side's entries and the second names the
            // item key; each builder call returns a new object for buildCollection to fill.
            this.buildCollection(awaySkaterStats, obj, "AwayPlayerStats", "HockeyPlayerStats", new CollectionItemBuilder<HockeySkaterStat>() {
                @Override
                public HockeySkaterStat buildItem() {
                    return new HockeySkaterStat();
                }});
            homeSkaterStats = Lists.newArrayList();
            this.buildCollection(homeSkaterStats, obj, "HomePlayerStats", "HockeyPlayerStats", new CollectionItemBuilder<HockeySkaterStat>() {
                @Override
                public HockeySkaterStat buildItem() {
                    return new HockeySkaterStat();
                }});

            awayGoaltenderStats         = Lists.newArrayList();
            this.buildCollection(awayGoaltenderStats, obj, "AwayGoaltendingStats", "HockeyGoaltendingStats", new CollectionItemBuilder<HockeyGoaltendingStat>() {
                @Override
                public HockeyGoaltendingStat buildItem() {
                    return new HockeyGoaltendingStat();
                }});
            homeGoaltenderStats = Lists.newArrayList();
            this.buildCollection(homeGoaltenderStats, obj, "HomeGoaltendingStats", "HockeyGoaltendingStats", new CollectionItemBuilder<HockeyGoaltendingStat>() {
                @Override
                public HockeyGoaltendingStat buildItem() {
                    return new HockeyGoaltendingStat();
                }});

            success = true;
        } catch (final Exception e) {
            // Any failure while reading is logged together with its exception, and the method
            // returns false instead of throwing.
            log().error(e, "Unable to create NHLBoxScore");
            success = false;
        }

        return success;
    }

    @Override
    public JSONObject toJSON() {
        final JSONObject obj = new JSONObject();

        // Uses the same keys as fromJSON, including the same outer and item key pair for each
        // list.
        JSUtl.putString(obj, "AwayTeam",                     awayTeam);
        JSUtl.putString(obj, "HomeTeam",                     homeTeam);
        JSUtl.putInt(obj, "AwayScore",              awayScore);
        JSUtl.putInt(obj, "HomeScore",              homeScore);
        buildJSONArray(obj, awaySkaterStats, "AwayPlayerStats", "HockeyPlayerStats");
        buildJSONArray(obj, homeSkaterStats, "HomePlayerStats", "HockeyPlayerStats");
        buildJSONArray(obj, awayGoaltenderStats, "AwayGoaltendingStats", "HockeyGoaltendingStats");
        buildJSONArray(obj, homeGoaltenderStats, "HomeGoaltendingStats", "HockeyGoaltendingStats");

        return obj;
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

    /**
     * The list getters hand back the internal lists themselves, so changes a caller makes show up
     * in this box score.
     */
    public ArrayList<HockeySkaterStat> getAwaySkaterStats() {
        return awaySkaterStats;
    }

    public ArrayList<HockeySkaterStat> getHomeSkaterStats() {
        return homeSkaterStats;
    }

    public ArrayList<HockeyGoaltendingStat> getAwayGoaltenderStats() {
        return awayGoaltenderStats;
    }

    public ArrayList<HockeyGoaltendingStat> getHomeGoaltenderStats() {
        return homeGoaltenderStats;
    }

    @Override
    public HockeyGameStats getPlayerStats(AwayHome awayHome) {
        // Any value other than AWAY, null included, selects the home side; the result wraps this
        // box score's own lists rather than copies.
        return awayHome == AwayHome.AWAY ? new HockeyGameStats(awaySkaterStats, awayGoaltenderStats)
                : new HockeyGameStats(homeSkaterStats, homeGoaltenderStats);
    }

    public String[] getValues() {
        return null;
    }

}
