/*
 * NBA settings for the basketball formatter. Four regular periods make period 2 halftime and
 * period 5 the first overtime, and this class also returns the label ids for playoff race and
 * standings.
 */
package com.yahoo.citizen.android.core.util.format;

import android.content.Context;

import com.zaldedex.sportacular.R;

public class FormatterNBA extends FormatterBasketball {

    public FormatterNBA(Context context) {
        super(context);
    }

    @Override
    protected int getNumRegularPeriods() {
        return 4;
    }

    @Override
    public int getPlayoffsRaceName() {
        return R.string.conference;
    }

    @Override
    public int getTeamStandingsName() {
        return R.string.standings;
    }

}
