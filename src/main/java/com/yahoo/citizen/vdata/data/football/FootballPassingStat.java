package com.yahoo.citizen.vdata.data.football;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;

import java.math.BigDecimal;

/**
 * One quarterback's passing line. getPlayerName always returns null, so use the first and last
 * name instead.
 */
public class FootballPassingStat extends BaseObject implements BasicPlayerInfo
{
    private String  firstName;
    private String  lastName;
    private String  playerCsnId;
    private int     passingAttempts;
    private int     passingCompletions;
    private int     passingYards;
    private int     passingTds;
    private int     passingInts;
    /**
     * For the passer, sacks is a whole-number count, unlike the BigDecimal sacks on the defensive
     * line.
     */
    private int     sacks;
    private int     sackYardsLost;
    /**
     * The rating keeps its decimals exactly as a BigDecimal and may be null if never set.
     */
    private BigDecimal     passingRating;

    @Override
    public String getPlayerCsnId()      { return playerCsnId; }
    @Override
    public String getPlayerName()       { return null; }
    @Override
    public String getFirstName()        { return firstName; }
    @Override
    public String getLastName()         { return lastName; }

    /**
     * Completion rate is left to callers, for example 18 of 30 is 60%. Guard against 0 attempts
     * before dividing.
     */
    public int getCompletions() {
        return passingCompletions;
    }

    public int getAttempts() {
        return passingAttempts;
    }

    public int getYards() {
        return passingYards;
    }

    public int getTouchdowns() {
        return passingTds;
    }

    public int getInterceptions() {
        return passingInts;
    }

    public int getSacks() {
        return sacks;
    }

    public int getYardsLost() {
        return sackYardsLost;
    }

    public BigDecimal getRating() {
        return passingRating;
    }
    
}
