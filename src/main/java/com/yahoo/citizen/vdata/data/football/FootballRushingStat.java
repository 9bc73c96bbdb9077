package com.yahoo.citizen.vdata.data.football;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;

/**
 * One rusher's line. getPlayerName always returns null.
 */
public class FootballRushingStat extends BaseObject implements BasicPlayerInfo
{
    private String  firstName;
    private String  lastName;
    private String  playerCsnId;
    /**
     * Yards per carry is left to callers: 96 yards on 24 attempts gives 4.0. Guard against 0
     * attempts before dividing.
     */
    private int     rushingAttempts;
    private int     rushingYards;
    private int     rushingTDs;
    private int     rushingLong;
    private int     fumblesLost;

    @Override
    public String getPlayerCsnId()      { return playerCsnId; }
    @Override
    public String getPlayerName()       { return null; }
    @Override
    public String getFirstName()        { return firstName; }
    @Override
    public String getLastName()         { return lastName; }

    public int getAttempts() {
        return rushingAttempts;
    }

    public int getYards() {
        return rushingYards;
    }

    public int getTouchdowns() {
        return rushingTDs;
    }

    public int getLongest() {
        return rushingLong;
    }

    public int getFumblesLost() {
        return fumblesLost;
    }
    

}
