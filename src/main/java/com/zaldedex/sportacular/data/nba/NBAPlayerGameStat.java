/*
 * A per-game NBA player row that splits its display into a primary and a secondary set of columns,
 * built from getters inherited from NBAPlayerStat.
 */
package com.zaldedex.sportacular.data.nba;

import com.zaldedex.android.core.util.Functions;
import com.zaldedex.sportacular.data.HasSecondaryStats;

public class NBAPlayerGameStat extends NBAPlayerStat implements HasSecondaryStats{
    
    @Override
    @Deprecated
    public String getRebounds() {
        // Blocked for game rows, which show offensive and total rebounds separately; any caller
        // that reaches this gets an exception.
        throw new UnsupportedOperationException("Use either getTotalRebounds or getOffensiveRebounds within NBAPlayerGameStat");
    }
    
    /**
     * Converts all of the fields into a String[] of row values, one per column.
     */
    @Override
    public String[] getValues() {
        // Order is minutes, points, offensive rebounds, total rebounds, assists, steals.
        return new String[] {
                Functions.timeRemainingString(getPlayTime()),
                getPoints(),
                getOffensiveRebounds(),
                getTotalRebounds(),
                getAssists(),
                getSteals()
        };
    }
    
    @Override
    public String[] getValuesSecondary(){
        // Shooting columns appear as made/attempts pairs, for example "7/15".
        return new String[] {
                getTurnovers(),
                getBlocks(),
                getFouls(),
                getFieldGoalsFormatted(),
                getFreeThrowsFormatted(),
                getThreePointsFormatted()
        };
    }
}
