/*
 * Holds one soccer game and its per-player stat lines as Gson reads them from the "Game" and
 * "PlayerStats" keys. Both getters return the stored references, which stay null when a key is
 * absent.
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.soccer.SoccerPlayerStat;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.List;

/**
 * MVO for soccer game stats.
 */
public class SoccerGameStatMVO extends BaseObject {

    @SerializedName("Game")
    private GameMVO gameMvo;

    @SerializedName("PlayerStats")
    private List<SoccerPlayerStat> playerStatsMvo;


    public SoccerGameStatMVO() {
    }

    public GameMVO getGameMvo() {
        return gameMvo;
    }

    public List<SoccerPlayerStat> getPlayerStats() {
        return playerStatsMvo;
    }

}
