package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.mobile.ysports.data.player.PlayerPosition;

import java.util.Map;

/**
 * One player's line in a game: the player, the position played and the stats by stat key.
 */
public class PlayerStatYVO extends BaseObject {
    private PlayerYVO player;
    private PlayerPosition position;
    private Map<String, String> stats;

    public PlayerYVO getPlayer() {
        return player;
    }

    public PlayerPosition getPosition() {
        return position;
    }

    public Map<String, String> getStats() {
        return stats;
    }

    @Override
    public String toString() {
        return "PlayerStatYVO [player=" + player + ", position=" + position + ", stats=" + stats + "]";
    }
}
