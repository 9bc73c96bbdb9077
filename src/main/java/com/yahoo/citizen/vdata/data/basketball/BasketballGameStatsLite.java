/*
 * Splits one flat list of player lines into team halves by position: indexes 0–4 are read as away
 * and 5–9 as home.
 */
package com.yahoo.citizen.vdata.data.basketball;

import com.yahoo.citizen.common.BaseObject;

import java.util.List;

public class BasketballGameStatsLite extends BaseObject {

    private List<BasketballGameStatLite> playerStats;

    public List<BasketballGameStatLite> getAwayStats() {
        // subList returns a view backed by playerStats. The list needs at least 10 entries, or
        // IndexOutOfBoundsException is thrown.
        return playerStats.subList(0, 5);
    }

    public List<BasketballGameStatLite> getHomeStats() {
        return playerStats.subList(5, 10);
    }
}
