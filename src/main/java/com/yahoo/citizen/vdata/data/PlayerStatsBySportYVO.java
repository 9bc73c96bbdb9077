/*
 * Pairs a sport symbol string with that sport's season stats, keeping the string exactly as given
 * without checking it against known sports.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

/**
 * A player's season stats in one sport (league), named by its sport symbol.
 */
public class PlayerStatsBySportYVO extends BaseObject {
    private String sport;
    private MapAsJsonMVO stats;

    /**
     * Leaves both the sport and the stats null until they are filled in from outside.
     */
    public PlayerStatsBySportYVO() {
        super();
    }

    public PlayerStatsBySportYVO(String sport, MapAsJsonMVO stats) {
        this.sport = sport;
        this.stats = stats;
    }

    public String getSportString() {
        return sport;
    }

    public MapAsJsonMVO getStats() {
        return stats;
    }

    @Override
    public String toString() {
        return "PlayerStatsBySportYVO [sport=" + sport + ", stats=" + stats + "]";
    }
}
