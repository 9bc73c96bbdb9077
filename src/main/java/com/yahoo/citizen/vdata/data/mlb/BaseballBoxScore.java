/*
 * Holds one baseball game's box score as read into fields, and hands out one side's batting and
 * pitching lines at a time through getPlayerStats. Each call builds a new BaseballGameStats that
 * holds the stored lists themselves, so its isEmpty reflects those lists, and null lists pass
 * through unchanged.
 */
package com.yahoo.citizen.vdata.data.mlb;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.GameStats;
import com.yahoo.citizen.vdata.data.HasPlayerStats;

import java.util.Collection;
import java.util.List;

/**
 * Box score for one baseball game: batting and pitching lines of each side. Lists that the JSON
 * lacks stay null.
 */
public class BaseballBoxScore extends BaseObject implements HasPlayerStats<BaseballBoxScore.BaseballGameStats> {
    private String awayTeam;
    private String homeTeam;
    /**
     * Scores are primitive ints, so a score missing from the data reads as 0 rather than null.
     */
    private int awayScore;
    private int homeScore;

    private List<BattingStat> awayBattingStats;
    private List<BattingStat> homeBattingStats;
    private List<PitchingStat> awayPitchingStats;
    private List<PitchingStat> homePitchingStats;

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

    public List<BattingStat> getAwayBattingStats() {
        return awayBattingStats;
    }

    public List<BattingStat> getHomeBattingStats() {
        return homeBattingStats;
    }

    public List<PitchingStat> getAwayPitchingStats() {
        return awayPitchingStats;
    }

    public List<PitchingStat> getHomePitchingStats() {
        return homePitchingStats;
    }

    /**
     * Any side other than AWAY, null included, gets the home stats.
     */
    @Override
    public BaseballGameStats getPlayerStats(AwayHome awayHome) {
        // A side's two lists are always returned together, so the batting and pitching lines never
        // come from different teams.
        return awayHome == AwayHome.AWAY
                ? new BaseballGameStats(awayBattingStats, awayPitchingStats)
                : new BaseballGameStats(homeBattingStats, homePitchingStats);
    }

    @Override
    public String toString() {
        return "BaseballBoxScore [awayTeam=" + awayTeam + ", homeTeam=" + homeTeam + ", awayScore=" + awayScore + ", homeScore=" + homeScore + "]";
    }

    /**
     * One side's lines as a GameStats. It keeps the collections it was given, and either may be
     * null.
     */
    public static class BaseballGameStats implements GameStats {
        private final Collection<BattingStat> battingStats;
        private final Collection<PitchingStat> pitchingStats;

        public BaseballGameStats(Collection<BattingStat> battingStats, Collection<PitchingStat> pitchingStats) {
            this.battingStats = battingStats;
            this.pitchingStats = pitchingStats;
        }

        public Collection<BattingStat> getBattingStats() {
            return battingStats;
        }

        public Collection<PitchingStat> getPitchingStats() {
            return pitchingStats;
        }

        /**
         * A side with no lists at all counts as empty.
         */
        @Override
        public boolean isEmpty() {
            // True only when both collections are null or empty; for example, no batting list
            // together with one pitching line gives false.
            return (battingStats == null || battingStats.isEmpty()) && (pitchingStats == null || pitchingStats.isEmpty());
        }
    }
}
