/*
 * Hockey variant of the stat leaders view: only leader pairs whose title is Goals, Assists or
 * Saves count as significant.
 */
package com.yahoo.mobile.ysports.view.gamedetails.hockey;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.game.StatLeadersYVO;
import com.yahoo.mobile.ysports.view.gamedetails.StatLeaders320w;

public class HockeyStatLeaders320w extends StatLeaders320w {
    public HockeyStatLeaders320w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isSignificantStat(StatLeadersYVO pairOfLeaders) {
        String title = pairOfLeaders.getTitle();
        // The titles are compared as fixed English strings, so a pair with any other title,
        // including a localized one, is not significant.
        return (StrUtl.equals(title, "Goals") ||
                StrUtl.equals(title, "Assists") ||
                StrUtl.equals(title, "Saves"));
    }
}
