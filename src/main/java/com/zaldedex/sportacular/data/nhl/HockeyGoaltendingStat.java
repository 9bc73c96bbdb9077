/*
 * Builds the row for a goaltender in a single game: getValues gives the abbreviated name, then the
 * shot, goal, save, save-percentage, penalty and ice-time columns.
 */
package com.zaldedex.sportacular.data.nhl;

import com.zaldedex.android.core.data.entity.StatsRecordType;

public class HockeyGoaltendingStat extends NHLPlayerStat
{

    public HockeyGoaltendingStat() {
        // Because game is fixed here, NHLPlayerStat.fromJSON never reads "@record" for this row.
        super(StatsRecordType.game);
    }

    @Override
    public String[] getValues() {
        return new String[]{getNameAbbreviated(),
                getShotsAgainst(), getGoalsAllowed(), getSaves(),
                getSavePercent(), getPenaltyMinutes(),
                getTimeOnIce()};
    }

    @Override
    public String[] getValuesSecondary() {
        throw new UnsupportedOperationException("Unknown Secondary Values. You should probably be using an NHLPlayerStat!");
    }
}
