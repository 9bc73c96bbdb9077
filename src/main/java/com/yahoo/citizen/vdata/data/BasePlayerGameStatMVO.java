package com.yahoo.citizen.vdata.data;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

/**
 * The class is used for players stats info.
 */
public abstract class BasePlayerGameStatMVO<T extends HasPlayerGameInfoOld> {
    /**
     * Gson fills this from the "Game" key. Subclasses expose the sport-specific stats.
     */
    @SerializedName("Game")
    private GameMVO gameMvo;

    public abstract T getPlayerStats();

    public GameMVO getGameMvo() {
        return gameMvo;
    }
}
