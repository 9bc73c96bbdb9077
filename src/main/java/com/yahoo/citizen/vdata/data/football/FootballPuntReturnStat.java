/*
 * Holds one player's punt-return line: the player's identity plus return count, touchdowns and
 * yards, all nullable Integers read through getters.
 */
package com.yahoo.citizen.vdata.data.football;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;

public class FootballPuntReturnStat extends BaseObject implements BasicPlayerInfo
{
    private String  firstName;
    private String  lastName;
    private String  playerCsnId;
    private Integer puntReturns;
    /**
     * Gson fills this field from the key PuntTDs, so the field can be renamed without changing
     * which data fills it; the unannotated fields cannot.
     */
    @SerializedName("PuntTDs")
    private Integer puntTouchdowns;
    private Integer puntReturnYards;

    @Override
    public String getPlayerCsnId()      { return playerCsnId; }
    /**
     * This always returns null; only the first and last names are stored.
     */
    @Override
    public String getPlayerName()       { return null; }
    @Override
    public String getFirstName()        { return firstName; }
    @Override
    public String getLastName()         { return lastName; }

    public Integer getPuntReturns() {
        return puntReturns;
    }

    public Integer getPuntTouchdowns() {
        return puntTouchdowns;
    }

    public Integer getPuntReturnYards() {
        return puntReturnYards;
    }

}
