/*
 * Holds one player's football stats object and hands it to the generic base type through
 * getPlayerStats; toString prints only that stats object.
 */
package com.yahoo.citizen.vdata.data.football;

import com.yahoo.citizen.vdata.data.BasePlayerGameStatYVO;

public class FootballPlayerGameStatYVO extends BasePlayerGameStatYVO<FootballPlayerStatsXMVO> {

    private FootballPlayerStatsXMVO stats;

    @Override
    public FootballPlayerStatsXMVO getPlayerStats() {
        return stats;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FootballPlayerGameStat [stats=");
        builder.append(stats);
        builder.append("]");
        return builder.toString();
    }
}
