/*
 * Carries one game slot of a tournament bracket: both seeds, game and team ids, names and
 * abbreviations, start time, live status and scores for the away and home sides. The region and
 * slot position are not stored separately; they are parsed lazily from the slot id and cached in
 * their own fields on first request. The Team1/Team2 getters reorder away and home by
 * homeTeamOnTop, so Team1 is always the side flagged as on top. A game with no status counts as
 * sparse.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.BracketRegion;
import com.yahoo.citizen.vdata.data.JsonDateFullMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;

import java.math.BigDecimal;
import java.util.Date;

public class TourneyBracketGameMvo extends BaseObject
{
    /**
     * Encodes the region in its first character and the slot position from the third character on;
     * a null or too-short id makes getBracketRegion or getSlotPosition throw.
     */
    private String         slotId;

    private Integer        awayTeamSeed;
    private Integer        homeTeamSeed;
    /**
     * Boxed, so it can be null; every Team1/Team2 getter unboxes it and would then throw
     * NullPointerException.
     */
    private Boolean        homeTeamOnTop;

    private String         gameYahooId;
    private String         gameCsnId;

    /**
     * Wrapped date; getStartTime unwraps it and returns null when it is absent.
     */
    private JsonDateFullMVO        startTime;
    private Boolean        startTimeTBD;
    private BigDecimal     timeRemaining;
    private GameStatus     gameStatus;
    private Integer        periodNum;
    private Boolean        periodActive;
    private String         stations;

    private String         awayTeamYahooId;
    private String         awayTeamCsnId;
    private String         awayTeam;
    private String         awayTeamShort;
    private String         awayTeamAbbr;
    private Integer        awayScore;

    private String         homeTeamYahooId;
    private String         homeTeamCsnId;
    private String         homeTeam;
    private String         homeTeamShort;
    private String         homeTeamAbbr;
    private Integer        homeScore;

    /**
     * Lazy cache for getBracketRegion; toString prints null here until that getter has run.
     */
    private BracketRegion  bracketRegion;
    /**
     * Lazy cache for getSlotPosition; like bracketRegion, toString shows null until first use.
     */
    private Integer        slotPosition;

    public String getSlotId()
    {
        return slotId;
    }
    public BracketRegion getBracketRegion()
    {
        // Parses only once per object; if fromId returns null, the null check passes again and the
        // lookup repeats on every call.
        if ( bracketRegion == null ) {
            bracketRegion = BracketRegion.fromId( slotId.substring( 0, 1 ) );
        }
        return bracketRegion;
    }
    public Integer getSlotPosition()
    {
        if ( slotPosition == null ) {
            // Skips the first two characters, so an id "A-12" gives 12; a two-character id leaves
            // an empty string and Integer.valueOf throws NumberFormatException.
            slotPosition = Integer.valueOf( slotId.substring( 2 ) );
        }
        return slotPosition;
    }
    public Integer getAwayTeamSeed()
    {
        return awayTeamSeed;
    }
    public Integer getHomeTeamSeed()
    {
        return homeTeamSeed;
    }
    public Boolean isHomeTeamOnTop()
    {
        return homeTeamOnTop;
    }
    public String getGameYahooId()
    {
        return gameYahooId;
    }
    public String getGameCsnId()
    {
        return gameCsnId;
    }
    public Date getStartTime()
    {
        return ( startTime == null ? null : startTime.getDate() );
    }
    public Boolean getStartTimeTBD()
    {
        return startTimeTBD;
    }
    public BigDecimal getTimeRemaining()
    {
        return timeRemaining;
    }
    public GameStatus getGameStatus()
    {
        return gameStatus;
    }
    public Integer getPeriodNum()
    {
        return periodNum;
    }
    public Boolean getPeriodActive()
    {
        return periodActive;
    }
    public String getStations()
    {
        return stations;
    }
    public String getAwayTeamYahooId()
    {
        return awayTeamYahooId;
    }
    public String getAwayTeamCsnId()
    {
        return awayTeamCsnId;
    }
    public String getAwayTeam()
    {
        return awayTeam;
    }
    public String getAwayTeamShort()
    {
        return awayTeamShort;
    }
    public String getAwayTeamAbbr()
    {
        return awayTeamAbbr;
    }
    public Integer getAwayScore()
    {
        return awayScore;
    }
    public String getHomeTeamYahooId()
    {
        return homeTeamYahooId;
    }
    public String getHomeTeamCsnId()
    {
        return homeTeamCsnId;
    }
    public String getHomeTeam()
    {
        return homeTeam;
    }
    public String getHomeTeamShort()
    {
        return homeTeamShort;
    }
    public String getHomeTeamAbbr()
    {
        return homeTeamAbbr;
    }
    public Integer getHomeScore()
    {
        return homeScore;
    }

    /**
     * Team1 is home when homeTeamOnTop is true and away otherwise; each Team2 getter is the
     * mirror, so a pair names both sides exactly once. Example: homeTeamOnTop false, home seed 1,
     * away seed 16 gives Team1 seed 16 and Team2 seed 1.
     */
    public Integer getTeam1Seed()
    {
        return ( isHomeTeamOnTop() ? getHomeTeamSeed() : getAwayTeamSeed() );
    }
    public Integer getTeam2Seed()
    {
        return ( isHomeTeamOnTop() ? getAwayTeamSeed() : getHomeTeamSeed() );
    }
    public String getTeam1Name()
    {
        return ( isHomeTeamOnTop() ? getHomeTeam() : getAwayTeam() );
    }
    public String getTeam1ShortName()
    {
        return ( isHomeTeamOnTop() ? getHomeTeamShort() : getAwayTeamShort() );
    }
    public String getTeam2Name()
    {
        return ( isHomeTeamOnTop() ? getAwayTeam() : getHomeTeam() );
    }
    public String getTeam2ShortName()
    {
        return ( isHomeTeamOnTop() ? getAwayTeamShort() : getHomeTeamShort() );
    }
    public String getTeam1YahooId()
    {
        return ( isHomeTeamOnTop() ? getHomeTeamYahooId() : getAwayTeamYahooId() );
    }
    public String getTeam2YahooId()
    {
        return ( isHomeTeamOnTop() ? getAwayTeamYahooId() : getHomeTeamYahooId() );
    }
    public String getTeam1CsnId()
    {
        return ( isHomeTeamOnTop() ? getHomeTeamCsnId() : getAwayTeamCsnId() );
    }
    public String getTeam2CsnId()
    {
        return ( isHomeTeamOnTop() ? getAwayTeamCsnId() : getHomeTeamCsnId() );
    }
    public String getTeam1Abbrev()
    {
        return ( isHomeTeamOnTop() ? getHomeTeamAbbr() : getAwayTeamAbbr() );
    }
    public String getTeam2Abbrev()
    {
        return ( isHomeTeamOnTop() ? getAwayTeamAbbr() : getHomeTeamAbbr() );
    }

    @Override
    public String toString()
    {
        // Prints fields directly, so it shows the date wrapper rather than a Date and leaves out
        // the short team names.
        return "TourneyBracketGameMvo [slotId=" + slotId + ", awayTeamSeed="
                + awayTeamSeed + ", homeTeamSeed=" + homeTeamSeed
                + ", homeTeamOnTop=" + homeTeamOnTop + ", gameYahooId="
                + gameYahooId + ", gameCsnId=" + gameCsnId + ", startTime="
                + startTime + ", startTimeTBD=" + startTimeTBD
                + ", timeRemaining=" + timeRemaining + ", gameStatus="
                + gameStatus + ", periodNum=" + periodNum + ", periodActive="
                + periodActive + ", stations=" + stations
                + ", awayTeamYahooId=" + awayTeamYahooId
                + ", awayTeamCsnId=" + awayTeamCsnId + ", awayTeam=" + awayTeam
                + ", awayTeamAbbr=" + awayTeamAbbr + ", awayScore=" + awayScore
                + ", homeTeamYahooId=" + homeTeamYahooId + ", homeTeamCsnId="
                + homeTeamCsnId + ", homeTeam=" + homeTeam + ", homeTeamAbbr="
                + homeTeamAbbr + ", homeScore=" + homeScore
                + ", bracketRegion=" + bracketRegion + ", slotPosition="
                + slotPosition + "]";
    }
    /**
     * Only the status decides this: teams, ids and scores are not checked, so a slot whose teams
     * are filled but whose status is missing is still sparse.
     */
    public boolean isSparseGame()
    {
        return ( gameStatus == null );
    }
}
