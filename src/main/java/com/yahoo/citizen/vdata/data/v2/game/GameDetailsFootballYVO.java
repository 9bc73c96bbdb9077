/*
 * Holds the detailed state of one football game from JSON, on top of the inherited football
 * fields: per-team stats, a hasPlays flag, the latest plays, the most recent play and the stat
 * leaders.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class GameDetailsFootballYVO extends GameFootballYVO {

    private FootballTeamStatsYVO awayTeamGameStats;
    private boolean hasPlays;
    private FootballTeamStatsYVO homeTeamGameStats;    
    private List<PlayDetailFootballYVO> latestPlays;
    private PlayDetailFootballYVO mostRecentPlay;
    private List<StatLeadersYVO> statLeaders;

    public boolean isHasPlays() {
        return hasPlays;
    }

    public FootballTeamStatsYVO getAwayTeamGameStats() {
        return awayTeamGameStats;
    }

    public FootballTeamStatsYVO getHomeTeamGameStats() {
        return homeTeamGameStats;
    }

    public PlayDetailFootballYVO getMostRecentPlay() {
        return mostRecentPlay;
    }

    public List<PlayDetailFootballYVO> getLatestPlays() {
        return latestPlays;
    }

    @Override
    public List<PlayDetailYVO> getLatestPlaysGeneric() {
        // Copies the plays into a new list of the shared type. latestPlays must be set, because it
        // is passed to addAll without a null check.
        List<PlayDetailYVO> out = Lists.newArrayList();
        out.addAll(latestPlays);
        return out;
    }

    public List<StatLeadersYVO> getStatLeaders() {
        return statLeaders;
    }

    /**
     * True when the inherited period text starts with "OT"; the match is case-sensitive.
     */
    public boolean isInOvertime() {
        return period.startsWith("OT");
    }

}
