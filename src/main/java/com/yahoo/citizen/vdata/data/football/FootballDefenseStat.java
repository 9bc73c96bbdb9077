package com.yahoo.citizen.vdata.data.football;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;

import java.math.BigDecimal;

/**
 * One player's defensive line. getPlayerName always returns null, so the display name has to be
 * built from getFirstName and getLastName.
 */
public class FootballDefenseStat extends BaseObject implements BasicPlayerInfo
{
    private String  firstName;
    private String  lastName;
    private String  playerCsnId;
    private int     tackles;
    private int     assists;
    /**
     * Sacks is a BigDecimal so that a fractional credit such as 0.5 is kept exactly, rather than
     * whole counts as in passing.
     */
    private BigDecimal sacks;
    private int sackYardsDefensive;
    private int interceptions;
    private int interceptionsYards;
    private int interceptionsTDs;
    private int forcedFumbles;
    private int recoveredFumbles;
    private int passesDeflected;

    @Override
    public String getPlayerCsnId()      { return playerCsnId; }
    @Override
    public String getPlayerName()       { return null; }
    @Override
    public String getFirstName()        { return firstName; }
    @Override
    public String getLastName()         { return lastName; }

    public int getTackles() {
        return tackles;
    }

    public int getAssists() {
        return assists;
    }

    public BigDecimal getSacks() {
        return sacks;
    }

    /**
     * Reads sackYardsDefensive. The getter and the field have different names.
     */
    public int getSackYards() {
        return sackYardsDefensive;
    }

    public int getInterceptions() {
        return interceptions;
    }

    public int getInterceptionYards() {
        return interceptionsYards;
    }

    public int getInterceptionTouchdowns() {
        return interceptionsTDs;
    }

    public int getFumblesForced() {
        return forcedFumbles;
    }

    public int getFumblesRecovered() {
        return recoveredFumbles;
    }

    public int getPassesDeflected() {
        return passesDeflected;
    }
}
