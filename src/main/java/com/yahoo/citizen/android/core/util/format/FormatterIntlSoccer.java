/*
 * Soccer formatter variant that lists the home team first, joins matchups with " vs ", labels
 * standings with R.string.table and orders records as wins, ties, losses.
 */
package com.yahoo.citizen.android.core.util.format;

import android.content.Context;

import com.yahoo.citizen.android_core.R;
import com.yahoo.citizen.vdata.data.AwayHome;

/**
 * International soccer emphasizes home/away
 */
public class FormatterIntlSoccer extends FormatterSoccer {

    public FormatterIntlSoccer(Context context) {
        super(context);
    }
    
    @Override
    public AwayHome getTeam1AwayHome() {
        return AwayHome.HOME;
    }

    @Override
    public String getTeamMatchupSeparator() {
        return " vs ";
    }
    
    @Override
    public String toWinsLossesTies(Integer wins, Integer losses, Integer ties) {
        // Ties sit in the middle: wins 10, losses 3 and ties 5 give "10 - 5 - 3".
        return wins + " - " + ties + " - " + losses;
    }
    
    @Override
    public int getTeamStandingsName() {
        return R.string.table;
    }
    
    
}
