/*
 * Pairs one game with a player's baseball stats. fromJSON builds the game from the first element
 * of the "Game" array. Stats are supplied through setStats, and getPlayed passes on their own
 * played flag.
 */
package com.yahoo.citizen.vdata.data.mlb;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.HasPlayerGameInfo;

import org.json.JSONObject;

public class BaseballPlayerGameStat extends BaseObject implements JSONSerializable, HasPlayerGameInfo {
    private Game                  game;
    private BaseballPlayerXMVO stats;

    public BaseballPlayerGameStat() { }

    @Override
    public boolean fromJSON(final JSONObject obj) {
        boolean success;
        // Success depends only on whether an exception is thrown, for example when "Game" is
        // missing or empty.
        try {
            final JSONObject gameObj = obj.getJSONArray("Game").getJSONObject(0);
            game  = new Game(); game.fromJSON(gameObj);
            success = true;
        }catch(final Exception e) {
            log().error("Unable to convert BaseballPlayerGameStat");
            success = false;
        }
        return success;
    }
    @Override
    public JSONObject toJSON() {
        // Only parsing is supported; serializing always throws.
        throw new UnsupportedOperationException();
    }
    @Override
    public Game getGame() {
        return game;
    }
    public BaseballPlayerXMVO getStats() {
        return stats;
    }
    public void setStats(final BaseballPlayerXMVO pitchingStats) {
        this.stats = pitchingStats;
    }
    public String toString() {
        return "BaseballPlayerGameStat [game=" + game + ", stats=" + stats + "]";
    }
    @Override
    public boolean getPlayed() {
        return stats.getPlayed();
    }

}
