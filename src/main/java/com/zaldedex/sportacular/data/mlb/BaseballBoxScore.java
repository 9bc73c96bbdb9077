/*
 * Holds a baseball game's team names, scores, and separate pitching and batting lists for each
 * side. fromJSON rebuilds all four lists from nested arrays, and toJSON writes them back under the
 * same outer and item key pairs. getPlayerStats bundles one side's two lists into a
 * BaseballGameStats view that shares the lists rather than copying them. The lists are null until
 * fromJSON assigns them.
 */
package com.zaldedex.sportacular.data.mlb;

import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.GameStats;
import com.zaldedex.sportacular.data.HasPlayerStats;
import com.zaldedex.sportacular.data.JSONSerializableWithCollections;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Container for the Baseball player box scores
 */
public class BaseballBoxScore extends JSONSerializableWithCollections
        implements HasPlayerStats<BaseballBoxScore.BaseballGameStats> {

    private String awayTeam;
    private String homeTeam;
    private int awayScore;
    private int homeScore;

    // stats
    private ArrayList<PitchingStat> awayPitchingStats;
    private ArrayList<PitchingStat> homePitchingStats;

    /**
     * getPlayerStats pairs these batting lists with the pitching list for the same side.
     */
    private ArrayList<BattingStat> awayBattingsStats;
    private ArrayList<BattingStat> homeBattingStats;

    @Override
    public JSONObject toJSON() {
        // There is no try/catch here, unlike in fromJSON, so an exception from a put or from
        // buildJSONArray reaches the caller.
        JSONObject obj = new JSONObject();

        JSUtl.putString(obj, "AwayTeam", awayTeam);
        JSUtl.putString(obj, "HomeTeam", homeTeam);

        JSUtl.putInt(obj, "AwayScore", awayScore);
        JSUtl.putInt(obj, "HomeScore", homeScore);

        // Each list goes under its own outer key with a shared item key; for example,
        // "AwayPitchingStats" and "HomePitchingStats" both use "PitchingStats". fromJSON reads
        // with the same pairs.
        buildJSONArray(obj, awayPitchingStats, "AwayPitchingStats", "PitchingStats");
        buildJSONArray(obj, awayBattingsStats, "AwayBattingStats", "BattingStats");

        buildJSONArray(obj, homePitchingStats, "HomePitchingStats", "PitchingStats");
        buildJSONArray(obj, homeBattingStats, "HomeBattingStats", "BattingStats");

        return obj;
    }

    @Override
    public boolean fromJSON(JSONObject obj) {
        boolean success = false;
        try {
            awayTeam = JSUtl.getString(obj, "AwayTeam", "");
            homeTeam = JSUtl.getString(obj, "HomeTeam", "");

            awayScore = JSUtl.getInt(obj, "AwayScore", 0);
            homeScore = JSUtl.getInt(obj, "HomeScore", 0);

            // Creating a fresh list on each call means a second fromJSON replaces the earlier data
            // rather than appending to it.
            awayPitchingStats = new ArrayList<PitchingStat>();
            // The builder returns a new empty PitchingStat on every call, so each parsed item gets
            // its own object.
            buildCollection(awayPitchingStats, obj, "AwayPitchingStats", "PitchingStats",
                    new CollectionItemBuilder<PitchingStat>() {

                        @Override
                        public PitchingStat buildItem() {
                            return new PitchingStat();
                        }
                    });

            homePitchingStats = new ArrayList<PitchingStat>();
            buildCollection(homePitchingStats, obj, "HomePitchingStats", "PitchingStats",
                    new CollectionItemBuilder<PitchingStat>() {

                        @Override
                        public PitchingStat buildItem() {
                            return new PitchingStat();
                        }
                    });

            awayBattingsStats = new ArrayList<BattingStat>();
            buildCollection(awayBattingsStats, obj, "AwayBattingStats", "BattingStats",
                    new CollectionItemBuilder<BattingStat>() {

                        @Override
                        public BattingStat buildItem() {
                            return new BattingStat();
                        }
                    });

            homeBattingStats = new ArrayList<BattingStat>();
            buildCollection(homeBattingStats, obj, "HomeBattingStats", "BattingStats",
                    new CollectionItemBuilder<BattingStat>() {

                        @Override
                        public BattingStat buildItem() {
                            return new BattingStat();
                        }
                    });

            // Reached only when all four collections were built. An exception earlier leaves
            // success false and leaves the lists not yet reached at their previous values.
            success = true;
        } catch (Exception ex) {
            log().error(ex, "Unable to create BaseballBoxScore");
        }
        return success;
    }

    /**
     * @return the awayTeam
     */
    public String getAwayTeam() {
        return awayTeam;
    }

    /**
     * @param awayTeam the awayTeam to set
     */
    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    /**
     * @return the homeTeam
     */
    public String getHomeTeam() {
        return homeTeam;
    }

    /**
     * @param homeTeam the homeTeam to set
     */
    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    /**
     * @return the awayScore
     */
    public int getAwayScore() {
        return awayScore;
    }

    /**
     * @param awayScore the awayScore to set
     */
    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    /**
     * @return the homeScore
     */
    public int getHomeScore() {
        return homeScore;
    }

    /**
     * @param homeScore the homeScore to set
     */
    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    /**
     * Returns the live list itself, or null if fromJSON has not built it.
     */
    public ArrayList<BattingStat> getAwayBattingsStats() {
        return awayBattingsStats;
    }

    public ArrayList<PitchingStat> getAwayPitchingStats() {
        return awayPitchingStats;
    }

    public ArrayList<BattingStat> getHomeBattingStats() {
        return homeBattingStats;
    }

    public ArrayList<PitchingStat> getHomePitchingStats() {
        return homePitchingStats;
    }

    @Override
    public BaseballGameStats getPlayerStats(AwayHome side) {
        // Only AWAY selects the away lists; HOME, and also null, fall through to the home lists.
        if (side == AwayHome.AWAY) {
            // A new wrapper is built on each call, but it holds the same list objects, so changes
            // made through it show up in this box score.
            return new BaseballGameStats(awayPitchingStats, awayBattingsStats);
        } else {
            return new BaseballGameStats(homePitchingStats, homeBattingStats);
        }
    }

    /**
     * This is an inner, non-static class, so each instance also keeps a reference to its enclosing
     * BaseballBoxScore.
     */
    public class BaseballGameStats implements GameStats {
        private final ArrayList<PitchingStat> pitchingStats;
        private final ArrayList<BattingStat> battingStats;

        /**
         * passingStats becomes pitchingStats and rushingStats becomes battingStats, and neither
         * list is copied.
         */
        public BaseballGameStats(ArrayList<PitchingStat> passingStats, ArrayList<BattingStat> rushingStats) {
            this.pitchingStats = passingStats;
            this.battingStats = rushingStats;
        }

        /**
         * @return the pitchingStats
         */
        public ArrayList<PitchingStat> getPitchingStats() {
            return pitchingStats;
        }

        /**
         * @return the battingStats
         */
        public ArrayList<BattingStat> getBattingStats() {
            return battingStats;
        }

        @Override
        public boolean isEmpty() {
            // True only when both lists are empty; if either is null, as before fromJSON runs,
            // this throws NullPointerException.
            return pitchingStats.isEmpty() && battingStats.isEmpty();
        }

    }

}
