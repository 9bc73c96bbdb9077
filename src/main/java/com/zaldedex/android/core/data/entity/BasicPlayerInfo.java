/*
 * Immutable holder for a player's name and two numeric IDs. All three are set once in the
 * constructor and exposed through getters and toString; the class has no JSON mapping.
 */
package com.zaldedex.android.core.data.entity;

public class BasicPlayerInfo {
    private final String playerName;
    private final long csnPlayerId;
    private final long playerId;

    public BasicPlayerInfo(String playerName, long csnPlayerId, long playerId) {
        this.playerName = playerName;
        this.csnPlayerId = csnPlayerId;
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public long getCsnPlayerId() {
        return csnPlayerId;
    }

    public long getPlayerId() {
        return playerId;
    }

    @Override
    public String toString() {
        return "BasicPlayerInfo [playerName=" + playerName + ", csnPlayerId=" + csnPlayerId + ", playerId=" + playerId + "]";
    }
}
