/*
 * Pairs one game with a player's football stats. fromJSON fills only the game, taken from the
 * first element of the "Game" array. Stats arrive separately through setStats and back getPlayed,
 * which counts the player as having played when games played is above zero.
 */
package com.yahoo.citizen.vdata.data.football;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.HasPlayerGameInfo;

import org.json.JSONObject;

public class FootballPlayerGameStat extends BaseObject implements JSONSerializable, HasPlayerGameInfo {
    private Game                  game;
    private FootballPlayerStatsXMVO stats;

    public FootballPlayerGameStat() { }

    @Override
    public boolean fromJSON(final JSONObject obj) {
        boolean success;
        try {
            // A missing or empty "Game" array throws here; the catch logs the error and reports
            // false.
            final JSONObject gameObj = obj.getJSONArray("Game").getJSONObject(0);
            game  = new Game();
            // Success is whatever Game.fromJSON reports.
            success = game.fromJSON(gameObj);
        }catch(final Exception e) {
            log().error("Unable to convert FootballPlayerGameStat");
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
    public FootballPlayerStatsXMVO getStats() {
        return stats;
    }
    public void setStats(final FootballPlayerStatsXMVO pitchingStats) {
        this.stats = pitchingStats;
    }
    public String toString() {
        return "FootballPlayerGameStat [game=" + game + ", stats=" + stats + "]";
    }
    @Override
    public boolean getPlayed() {
        return stats.getGamesPlayed() > 0;
    }

}
