/*
 * Holds one game's box score: both team names and scores plus, for each side, eight lists of
 * per-player lines covering passing, rushing, receiving, kicking, punting, defense, kick returns
 * and punt returns. Nothing in the class writes these fields; they are only read. Callers get them
 * one list at a time through the side-specific getters, or a whole side at once through
 * getPlayerStats, which bundles that side's eight lists into a FootballGameStats. That wrapper is
 * the GameStats view and also answers whether a side has any lines at all, treating a missing
 * category the same as an empty one.
 */
package com.yahoo.citizen.vdata.data.football;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.GameStats;
import com.yahoo.citizen.vdata.data.HasPlayerStats;

import java.util.Collection;
import java.util.List;

/**
 * The generic argument ties HasPlayerStats to the nested FootballGameStats, so getPlayerStats
 * returns this concrete type rather than a bare GameStats.
 */
public class FootballBoxScore extends BaseObject implements HasPlayerStats<FootballBoxScore.FootballGameStats>
{
    private String                          awayTeam;
    private String                          homeTeam;
    /**
     * Scores are plain ints, so a score that is never filled reads as 0 rather than null.
     */
    private int                             awayScore;
    private int                             homeScore;
    
    /**
     * These are the away side's lines, one list per category, declared in the same order as the
     * FootballGameStats constructor arguments that getPlayerStats passes them into.
     */
    private List<FootballPassingStat>       awayPassingStats;
    private List<FootballRushingStat>       awayRushingStats;
    private List<FootballReceivingStat>     awayReceivingStats;
    private List<FootballKickingStat>       awayKickingStats;
    private List<FootballPuntingStat>       awayPuntingStats;
    private List<FootballDefenseStat>       awayDefensiveStats;
    /**
     * The two return categories have no getters of their own here; they leave this class only
     * through getPlayerStats.
     */
    private List<FootballPlayerStatsKickReturnXMVO> awayKickReturnStats;
    private List<FootballPlayerStatsPuntReturnXMVO> awayPuntReturnStats;
    
    /**
     * The home side mirrors the away fields one for one, in the same order.
     */
    private List<FootballPassingStat>       homePassingStats;
    private List<FootballRushingStat>       homeRushingStats;
    private List<FootballReceivingStat>     homeReceivingStats;
    private List<FootballKickingStat>       homeKickingStats;
    private List<FootballPuntingStat>       homePuntingStats;
    private List<FootballDefenseStat>       homeDefensiveStats;
    private List<FootballPlayerStatsKickReturnXMVO> homeKickReturnStats;
    private List<FootballPlayerStatsPuntReturnXMVO> homePuntReturnStats;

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

    public List<FootballPassingStat> getAwayPassingStats() {
        return awayPassingStats;
    }

    public List<FootballRushingStat> getAwayRushingStats() {
        return awayRushingStats;
    }

    public List<FootballReceivingStat> getAwayReceivingStats() {
        return awayReceivingStats;
    }

    public List<FootballKickingStat> getAwayKickingStats() {
        return awayKickingStats;
    }

    public List<FootballPuntingStat> getAwayPuntingStats() {
        return awayPuntingStats;
    }

    /**
     * The getter says Defense while the field says Defensive, so search for both names when
     * tracing this data.
     */
    public List<FootballDefenseStat> getAwayDefenseStats() {
        return this.awayDefensiveStats;
    }

    public List<FootballPassingStat> getHomePassingStats() {
        return homePassingStats;
    }

    public List<FootballRushingStat> getHomeRushingStats() {
        return homeRushingStats;
    }

    public List<FootballReceivingStat> getHomeReceivingStats() {
        return homeReceivingStats;
    }

    public List<FootballKickingStat> getHomeKickingStats() {
        return homeKickingStats;
    }

    public List<FootballPuntingStat> getHomePuntingStats() {
        return homePuntingStats;
    }

    public List<FootballDefenseStat> getHomeDefenseStats() {
        return this.homeDefensiveStats;
    }

    /**
     * One side's lines; any side other than AWAY, null included, gets the home lines. The lists
     * are shared with this box score, not copied.
     */
    @Override
    public FootballGameStats getPlayerStats(AwayHome awayHome) {
        // A new FootballGameStats is built on every call, so two calls for the same side return
        // distinct objects over the same lists.
        if (awayHome == AwayHome.AWAY) {
            return new FootballGameStats(awayPassingStats, awayRushingStats, awayReceivingStats, awayKickingStats, awayPuntingStats,
                    awayDefensiveStats, awayKickReturnStats, awayPuntReturnStats);
        }
        return new FootballGameStats(homePassingStats, homeRushingStats, homeReceivingStats, homeKickingStats, homePuntingStats,
                homeDefensiveStats, homeKickReturnStats, homePuntReturnStats);
    }

    /**
     * The lines of one side, one collection per category. A category the JSON lacks is null.
     */
    public static class FootballGameStats implements GameStats {
        /**
         * final only fixes which collection is held; adding to a list through the box score is
         * seen through this view too.
         */
        private final Collection<FootballPassingStat> passingStats;
        private final Collection<FootballRushingStat> rushingStats;
        private final Collection<FootballReceivingStat> receivingStats;
        private final Collection<FootballKickingStat> kickingStats;
        private final Collection<FootballPuntingStat> puntingStats;
        private final Collection<FootballDefenseStat> defenseStats;
        private final Collection<FootballPlayerStatsKickReturnXMVO> kickoffReturnStats;
        private final Collection<FootballPlayerStatsPuntReturnXMVO> puntReturnStats;

        public FootballGameStats(Collection<FootballPassingStat> passingStats, Collection<FootballRushingStat> rushingStats,
                Collection<FootballReceivingStat> receivingStats, Collection<FootballKickingStat> kickingStats,
                Collection<FootballPuntingStat> puntingStats, Collection<FootballDefenseStat> defenseStats,
                Collection<FootballPlayerStatsKickReturnXMVO> kickoffReturnStats, Collection<FootballPlayerStatsPuntReturnXMVO> puntReturnStats) {
            this.passingStats = passingStats;
            this.rushingStats = rushingStats;
            this.receivingStats = receivingStats;
            this.kickingStats = kickingStats;
            this.puntingStats = puntingStats;
            this.defenseStats = defenseStats;
            this.kickoffReturnStats = kickoffReturnStats;
            this.puntReturnStats = puntReturnStats;
        }

        public Collection<FootballPassingStat> getPassingStats() {
            return passingStats;
        }

        public Collection<FootballRushingStat> getRushingStats() {
            return rushingStats;
        }

        public Collection<FootballReceivingStat> getReceivingStats() {
            return receivingStats;
        }

        public Collection<FootballKickingStat> getKickingStats() {
            return kickingStats;
        }

        public Collection<FootballPuntingStat> getPuntingStats() {
            return puntingStats;
        }

        public Collection<FootballDefenseStat> getDefenseStats() {
            return defenseStats;
        }

        public Collection<FootballPlayerStatsKickReturnXMVO> getKickoffReturnStats() {
            return kickoffReturnStats;
        }

        public Collection<FootballPlayerStatsPuntReturnXMVO> getPuntReturnStats() {
            return puntReturnStats;
        }

        /**
         * Empty when no category has a line.
         */
        @Override
        public boolean isEmpty() {
            // Evaluation stops at the first category that holds a line. For example, all
            // categories null except a defense list with one player gives false, while eight null
            // or empty collections give true.
            return isEmpty(passingStats) && isEmpty(rushingStats) && isEmpty(receivingStats) && isEmpty(kickingStats)
                    && isEmpty(puntingStats) && isEmpty(defenseStats) && isEmpty(kickoffReturnStats) && isEmpty(puntReturnStats);
        }

        /**
         * Null counts as empty, so a category absent from the data neither counts as content nor
         * throws here.
         */
        private static boolean isEmpty(Collection<?> stats) {
            return stats == null || stats.isEmpty();
        }
    }
}
