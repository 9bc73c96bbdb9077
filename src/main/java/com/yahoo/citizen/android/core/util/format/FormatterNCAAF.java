/*
 * Supplies college football poll ranks for the two display slots, mapping team 1 and team 2 onto
 * away or home according to getTeam1AwayHome.
 */
package com.yahoo.citizen.android.core.util.format;

import android.content.Context;

import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameNcaafMVO;

public class FormatterNCAAF extends FormatterFootball {

    public FormatterNCAAF(Context context) {
        super(context);
    }

    @Override
    public Integer getTeam1Rank(GameMVO gameIn) {
        // The game must be a GameNcaafMVO; any other GameMVO throws ClassCastException here.
        GameNcaafMVO game  = (GameNcaafMVO) gameIn;
        return getTeam1AwayHome() == AwayHome.AWAY ?game.getAwayRank() : game.getHomeRank();      
    }

    @Override
    public Integer getTeam2Rank(GameMVO gameIn) {
        GameNcaafMVO game  = (GameNcaafMVO) gameIn;
        return getTeam1AwayHome() == AwayHome.AWAY ? game.getHomeRank() : game.getAwayRank();
    }
    
    
}
