/*
 * Holds one player's kickoff-return line: the player's identity plus return count, touchdowns and
 * yards, read through getters.
 */
package com.yahoo.citizen.vdata.data.football;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;
import com.yahoo.citizen.vdata.data.StatDef;

public class FootballKickReturnStat extends BaseObject implements BasicPlayerInfo
{
    private String  firstName;
    private String  lastName;
    private String  playerCsnId;
    /**
     * These are Integer rather than int, so a count absent from the data stays null, and unboxing
     * it without a check throws NullPointerException.
     */
    private Integer kickoffReturns;
    /**
     * Gson reads this field from the key KickoffTDs. Fields without the annotation take their key
     * from the field name, so renaming one of them changes which key fills it.
     */
    @SerializedName("KickoffTDs")
    private Integer kickoffTouchdowns;
    private Integer kickoffReturnYards;
    
    private static StatDef<FootballKickReturnStat>   STAT_DEF_PlayerName    = null;
    private static StatDef<FootballKickReturnStat>   STAT_DEF_Returns       = null;
    private static StatDef<FootballKickReturnStat>   STAT_DEF_Yards         = null;
    private static StatDef<FootballKickReturnStat>   STAT_DEF_ReturnAvg     = null;
    private static StatDef<FootballKickReturnStat>   STAT_DEF_Touchdowns    = null;

    @Override
    public String getPlayerCsnId()      { return playerCsnId; }
    @Override
    public String getPlayerName()       { return null; }
    @Override
    public String getFirstName()        { return firstName; }
    @Override
    public String getLastName()         { return lastName; }

    public Integer getKickoffReturns() {
        return kickoffReturns;
    }

    public Integer getKickoffTouchdowns() {
        return kickoffTouchdowns;
    }

    public Integer getKickoffReturnYards() {
        return kickoffReturnYards;
    }

    

}
