package com.yahoo.citizen.vdata.data.football;

import com.yahoo.citizen.common.BaseObject;

import java.util.List;

/**
 * Box score for one game, split into away and home sides. Each side holds one stat list per
 * category, and each list entry is one player's line. Nothing is set in this class, so a field
 * that is never filled stays null (lists and names) or 0 (scores).
 */
public class FootballBoxScore extends BaseObject
{
    private String                          awayTeam;
    private String                          homeTeam;
    private int                             awayScore;
    private int                             homeScore;
    
    /**
     * The away lists and the home lists below use the same element types, one per category, so
     * both sides can be rendered by the same code.
     */
    private List<FootballPassingStat>       awayPassingStats;
    private List<FootballRushingStat>       awayRushingStats;
    private List<FootballReceivingStat>     awayReceivingStats;
    private List<FootballKickingStat>       awayKickingStats;
    private List<FootballPuntingStat>       awayPuntingStats;
    private List<FootballDefenseStat>       awayDefensiveStats;
    private List<FootballKickReturnStat>    awayKickReturnStats;
    private List<FootballPuntReturnStat>    awayPuntReturnStats;
    
    private List<FootballPassingStat>       homePassingStats;
    private List<FootballRushingStat>       homeRushingStats;
    private List<FootballReceivingStat>     homeReceivingStats;
    private List<FootballKickingStat>       homeKickingStats;
    private List<FootballPuntingStat>       homePuntingStats;
    private List<FootballDefenseStat>       homeDefensiveStats;
    private List<FootballKickReturnStat>    homeKickReturnStats;
    private List<FootballPuntReturnStat>    homePuntReturnStats;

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
     * The getters return the stored list itself. Changes a caller makes to it show up in this box
     * score, and a list that was never filled comes back as null.
     */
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
     * The getter name says Defense but the field is awayDefensiveStats. Renaming the field does
     * not change this getter.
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
    
}
