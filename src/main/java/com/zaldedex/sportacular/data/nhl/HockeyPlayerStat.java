/*
 * Builds the row for a skater in a single game: the record type is fixed to game, and the player's
 * name, with position when known, comes before the stat columns. Secondary columns are not
 * supported.
 */
package com.zaldedex.sportacular.data.nhl;

import com.zaldedex.android.core.data.entity.StatsRecordType;
import com.zaldedex.android.core.util.StrUtl;

public class HockeyPlayerStat extends NHLPlayerStat
{
    public HockeyPlayerStat() {
        super(StatsRecordType.game);
    }

    @Override
    public String[] getValues()
    {
        // Values: player, goals, assists, plus/minus, shots, penalties, penalty minutes, time on ice
        return new String[] {StrUtl.isEmpty(getPosition()) ? getNameAbbreviated() : getNameAbbreviatedAndPosition(),
                getGoals(), getAssists(), getPlusMinus(), getShots(), getPenaltyNumber(),
                getPenaltyMinutes(), getTimeOnIce()};
    }

    @Override
    public String[] getValuesSecondary() {
        throw new UnsupportedOperationException("Unknown secondary values for HockeyPlayerStats! Should probably be using NHLPlayerStat");
    }
}
