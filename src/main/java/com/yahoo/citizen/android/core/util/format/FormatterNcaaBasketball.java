/*
 * Shared college basketball base that resolves each team slot's poll rank from away or home
 * according to getTeam1AwayHome; subclasses set only the regular period count.
 */
package com.yahoo.citizen.android.core.util.format;

import android.content.Context;

import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameNcaabMVO;

public abstract class FormatterNcaaBasketball extends FormatterBasketball {

    public FormatterNcaaBasketball(Context context) {
        super(context);
    }
    
    @Override
    public Integer getTeam1Rank(GameMVO gameIn) {
        // Requires a GameNcaabMVO; other GameMVO types fail the cast with ClassCastException.
        GameNcaabMVO game  = (GameNcaabMVO) gameIn;
        return getTeam1AwayHome() == AwayHome.AWAY ? game.getAwayRank() : game.getHomeRank();      
    }

    @Override
    public Integer getTeam2Rank(GameMVO gameIn) {
        GameNcaabMVO game  = (GameNcaabMVO) gameIn;
        return getTeam1AwayHome() == AwayHome.AWAY ? game.getHomeRank() : game.getAwayRank();
    }
}
