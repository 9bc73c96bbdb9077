/*
 * Pairs a game with player stats that each subclass supplies through getStats.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public abstract class GameStatMVO {
    private GameYVO game;

    public GameYVO getGame() {
        return game;
    }

    public abstract PlayerStat getStats();
}
