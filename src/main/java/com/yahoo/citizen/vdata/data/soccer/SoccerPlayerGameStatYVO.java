/*
 * Binds the JSON key PlayerStats to one SoccerPlayerStat, which the base class's getPlayerStats
 * returns.
 */
package com.yahoo.citizen.vdata.data.soccer;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.vdata.data.BasePlayerGameStatYVO;

public class SoccerPlayerGameStatYVO extends BasePlayerGameStatYVO<SoccerPlayerStat> {

    @SerializedName("PlayerStats")
    private SoccerPlayerStat playerStatsMvo;

    @Override
    public SoccerPlayerStat getPlayerStats() {
        return playerStatsMvo;
    }
}
