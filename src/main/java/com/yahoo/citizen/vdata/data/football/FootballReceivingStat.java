package com.yahoo.citizen.vdata.data.football;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;

/**
 * One receiver's line. getPlayerName always returns null.
 */
public class FootballReceivingStat extends BaseObject implements BasicPlayerInfo
{
    private String  firstName;
    private String  lastName;
    private String  playerCsnId;
    /**
     * Yards per catch is left to callers: 84 yards on 6 receptions gives 14.0. Guard against 0
     * receptions before dividing.
     */
    private int     receptions;
    private int     receivingYards;
    private int     receivingTDs;
    private int     receivingLong;
    private int     fumblesLost;

    @Override
    public String getPlayerCsnId()      { return playerCsnId; }
    @Override
    public String getPlayerName()       { return null; }
    @Override
    public String getFirstName()        { return firstName; }
    @Override
    public String getLastName()         { return lastName; }

    public int getReceptions() {
        return receptions;
    }

    public int getYards() {
        return receivingYards;
    }

    public int getTouchdowns() {
        return receivingTDs;
    }

    public int getLongest() {
        return receivingLong;
    }

    public int getFumblesLost() {
        return fumblesLost;
    }
    
}
