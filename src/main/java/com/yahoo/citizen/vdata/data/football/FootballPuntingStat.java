package com.yahoo.citizen.vdata.data.football;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;

/**
 * One punter's line. getPlayerName always returns null.
 */
public class FootballPuntingStat extends BaseObject implements BasicPlayerInfo
{
    private String  firstName;
    private String  lastName;
    private String  playerCsnId;
    private int     punts;
    /**
     * Average is left to callers: 180 yards over 4 punts gives 45.0. Guard against punts of 0
     * before dividing.
     */
    private int     puntYards;
    private int     puntLong;
    private int     puntTouchbacks;
    private int     puntInside20;
    private int     puntBlocked;

    @Override
    public String getPlayerCsnId()      { return playerCsnId; }
    @Override
    public String getPlayerName()       { return null; }
    @Override
    public String getFirstName()        { return firstName; }
    @Override
    public String getLastName()         { return lastName; }

    public int getPunts() {
        return punts;
    }

    public int getPuntYards() {
        return puntYards;
    }

    public int getLongest() {
        return puntLong;
    }

    public int getTouchbacks() {
        return puntTouchbacks;
    }

    public int getInside20() {
        return puntInside20;
    }

    public int getBlocked() {
        return puntBlocked;
    }

}
