/*
 * A season NBA player row that splits its display into primary columns (games, points, rebounds,
 * assists, steals) and secondary columns.
 */
package com.zaldedex.sportacular.data.nba;

import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.sportacular.data.HasSecondaryStats;

public class NBAPlayerSeasonStat extends NBAPlayerStat implements JSONSerializable, HasSecondaryStats{


    @Override
    public String[] getValues() {
        return new String[]{
                getGames(),
                getPoints(),
                getRebounds(),
                getAssists(),
                getSteals(),
        };
    }
    
    @Override
    public String[] getValuesSecondary(){
        // The three percentages come from the parent getters, which reformat to one decimal and
        // need numeric stored strings. Play time comes last here, unlike in the game row.
        return new String[]{
                getTurnovers(),
                getBlocks(),
                getFieldGoalPercent(),
                getFreeThrowPercent(),
                getThreePointPercent(),
                Functions.timeRemainingString(getPlayTime())
        };
    }
}
