/*
 * Holds one hockey player's stats for a single game and returns them through the generic
 * player-game-stat base type.
 */
package com.yahoo.citizen.vdata.data.nhl;

import com.yahoo.citizen.vdata.data.BasePlayerGameStatMVO;

public class HockeyPlayerGameStatMVO extends BasePlayerGameStatMVO<HockeyPlayerGameStat>
{
    private HockeyPlayerGameStat stats;
    
    @Override
    public HockeyPlayerGameStat getPlayerStats()
    {
        return stats;
    }
    
    public boolean getPlayed()
    {
        // True only when the game count is at least 1; a null stats object makes this throw
        // NullPointerException.
        return stats.getGames() > 0;
    }
}
