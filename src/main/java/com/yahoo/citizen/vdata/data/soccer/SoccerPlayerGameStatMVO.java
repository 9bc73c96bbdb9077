/*
 * Wraps one soccer player's stats for a game, read by Gson from the JSON key "PlayerStats", and
 * returns them through the generic player-game-stat base type.
 */
package com.yahoo.citizen.vdata.data.soccer;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.vdata.data.BasePlayerGameStatMVO;

public class SoccerPlayerGameStatMVO extends BasePlayerGameStatMVO<SoccerPlayerStat>
{
    @SerializedName("PlayerStats")
    private SoccerPlayerStat playerStatsMvo;
    
    @Override
    public SoccerPlayerStat getPlayerStats()
    {
        return playerStatsMvo;
    }
    
}
