package com.yahoo.citizen.vdata.data.football;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;

/**
 * One player's kicking line. getPlayerName always returns null. The counts are primitive int, so a
 * value that is never set reads as 0.
 */
public class FootballKickingStat extends BaseObject implements BasicPlayerInfo
{
    private String  firstName;
    private String  lastName;
    private String  playerCsnId;
    /**
     * Percentages are left to callers, for example 3 made of 4 attempts is 75%. Guard against
     * fieldGoalAttempts of 0 before dividing.
     */
    private int     fieldGoals;
    private int     fieldGoalAttempts;
    private int     fieldGoalLong;
    private int     extraPoints;
    private int     extraPointAttempts;

    @Override
    public String getPlayerCsnId()      { return playerCsnId; }
    @Override
    public String getPlayerName()       { return null; }
    @Override
    public String getFirstName()        { return firstName; }
    @Override
    public String getLastName()         { return lastName; }
    
    public int getFieldGoals() {
        return fieldGoals;
    }

    public int getFieldGoalAttempts() {
        return fieldGoalAttempts;
    }

    public int getLongestFieldGoal() {
        return fieldGoalLong;
    }

    public int getExtraPoints() {
        return extraPoints;
    }

    public int getExtraPointAttempts() {
        return extraPointAttempts;
    }

}
