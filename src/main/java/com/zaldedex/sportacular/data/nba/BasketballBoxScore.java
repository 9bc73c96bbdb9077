/*
 * Models a basketball box score with team names, scores, a quarter label, time remaining and one
 * list of per-player rows for each side. fromJSON reads the scalar fields and rebuilds both lists
 * through the inherited collection helper. toJSON writes them back with the matching helper and
 * identical keys, so a round trip keeps the data. getPlayerStats picks one side's list and splits
 * it into starters and bench inside a BasketballGameStats holder. fromJSON must have filled the
 * lists before getPlayerStats or the list getters are used.
 */
package com.zaldedex.sportacular.data.nba;

import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.GameStats;
import com.zaldedex.sportacular.data.HasPlayerStats;
import com.zaldedex.sportacular.data.JSONSerializableWithCollections;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BasketballBoxScore extends JSONSerializableWithCollections implements JSONSerializable,
        HasPlayerStats<BasketballBoxScore.BasketballGameStats> {

    private String awayTeam;
    private String homeTeam;
    private int awayScore;
    private int homeScore;
    private String quarter;
    private int timeRemaining;
    
    private ArrayList<BasketballGameStat> awayStats;
    private ArrayList<BasketballGameStat> homeStats;

    @Override
    public boolean fromJSON(JSONObject obj) {
        boolean result = false;
        try {
            awayTeam = JSUtl.getString(obj, "AwayTeam", "");
            homeTeam = JSUtl.getString(obj, "HomeTeam", "");
            awayScore = JSUtl.getInt(obj, "AwayScore", 0);
            homeScore = JSUtl.getInt(obj, "HomeScore", 0);
            quarter = JSUtl.getString(obj, "Quarter", "");
            timeRemaining = JSUtl.getInt(obj, "TimeRemaining", 0);

            // A new list is created on each call, so parsing again replaces the previous players
            // rather than appending to them.
            awayStats = new ArrayList<BasketballGameStat>();
            // Rows are read using the "AwayStats" key with "BasketballGameStats" as the second
            // key. The builder supplies a fresh BasketballGameStat for each row. toJSON must use
            // the same pair of keys.
            buildCollection(awayStats, obj, "AwayStats", "BasketballGameStats",
                    new CollectionItemBuilder<BasketballGameStat>() {
                        @Override
                        public BasketballGameStat buildItem() {
                            return new BasketballGameStat();
                        };
                    });

            homeStats = new ArrayList<BasketballGameStat>();
            buildCollection(homeStats, obj, "HomeStats", "BasketballGameStats",
                    new CollectionItemBuilder<BasketballGameStat>() {
                        @Override
                        public BasketballGameStat buildItem() {
                            return new BasketballGameStat();
                        };
                    });
            result = true;
        } catch (Exception e) {
            log().error(e, "Unable to create NBABoxScore");
        }
        return result;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        JSUtl.putString(obj, "AwayTeam", awayTeam);
        JSUtl.putString(obj, "HomeTeam", homeTeam);
        JSUtl.putInt(obj, "AwayScore", awayScore);
        JSUtl.putInt(obj, "HomeScore", homeScore);
        JSUtl.putString(obj, "Quarter", quarter);
        JSUtl.putInt(obj, "TimeRemaining", timeRemaining);

        // These key pairs mirror the ones in fromJSON, which is what lets a written object be read
        // back.
        buildJSONArray(obj, awayStats, "AwayStats", "BasketballGameStats");
        buildJSONArray(obj, homeStats, "HomeStats", "BasketballGameStats");
        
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

    public String getQuarter() {
        return quarter;
    }

    public int getTimeRemaining() {
        return timeRemaining;
    }
    
    public ArrayList<BasketballGameStat> getAwayStats() {
        return awayStats;
    }

    public ArrayList<BasketballGameStat> getHomeStats() {
        return homeStats;
    }

    /**
     * Inner class holding one side's players, already split into starters and bench. It keeps the
     * lists passed to it rather than copies.
     */
    public class BasketballGameStats implements GameStats {

        private final List<BasketballGameStat> starters;
        private final List<BasketballGameStat> bench;

        public BasketballGameStats(List<BasketballGameStat> starters, List<BasketballGameStat> bench) {
            this.starters = starters;
            this.bench = bench;
        }

        public List<BasketballGameStat> getStarters() {
            return starters;
        }

        public List<BasketballGameStat> getBench() {
            return bench;
        }

        @Override
        public boolean isEmpty() {
            // Empty only when both lists are empty, so a side with only bench players still counts
            // as having stats.
            return starters.isEmpty() && bench.isEmpty();
        }
    }

    @Override
    public BasketballGameStats getPlayerStats(AwayHome awayHome) {
        // Capacity 5 is only an initial size; the list grows if more than five rows are flagged as
        // started.
        List<BasketballGameStat> starters = new ArrayList<BasketballGameStat>(5);
        List<BasketballGameStat> trimmedBench = new ArrayList<BasketballGameStat>();
        
        List<BasketballGameStat> toUse;
        // Any value other than AWAY, including null, selects the home list.
        if (awayHome == AwayHome.AWAY) {
            toUse = awayStats;
        } else {
            toUse = homeStats;
        }
        
        // Each row goes to exactly one list based on its started flag, and source order is kept
        // within each list. For example, rows A (started), B, C (started) give starters A, C and
        // bench B.
        for (BasketballGameStat stat : toUse) {
            if (stat.isStarted()) {
                starters.add(stat);
            } else {
                trimmedBench.add(stat);
            }
        }
        return new BasketballGameStats(starters, trimmedBench);
    }
}
