package com.yahoo.citizen.vdata.data;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

/**
 * One player's stats in one game, with the game read from the "Game" key. Subclasses expose the
 * sport-specific stats.
 */
public abstract class BasePlayerGameStatYVO<T extends HasPlayerGameInfoOld> {
    @SerializedName("Game")
    private GameYVO gameYvo;

    public abstract T getPlayerStats();

    public GameYVO getGameYvo() {
        return gameYvo;
    }

    @Override
    public String toString() {
        return "BasePlayerGameStatYVO [gameYvo=" + gameYvo + "]";
    }
}
