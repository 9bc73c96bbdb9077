/*
 * Specializes the player game stat record for football: getPlayerStats returns the stats field
 * typed as FootballPlayerStatsXMVO, and toString shows that field.
 */
package com.yahoo.citizen.vdata.data.football;

import com.yahoo.citizen.vdata.data.BasePlayerGameStatMVO;

public class FootballPlayerGameStatMVO extends BasePlayerGameStatMVO<FootballPlayerStatsXMVO> {
    private FootballPlayerStatsXMVO stats;

    @Override
    public FootballPlayerStatsXMVO getPlayerStats() {
        return stats;
    }

    @Override
    public String toString() {
        return "FootballPlayerGameStat [stats=" + stats + "]";
    }

}
