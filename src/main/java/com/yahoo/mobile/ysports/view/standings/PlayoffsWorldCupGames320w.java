/*
 * Concrete bracket column that supplies the layout resource for the base class; all of its match
 * rows come from the base class's init.
 */
package com.yahoo.mobile.ysports.view.standings;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.sportacular.R;

public class PlayoffsWorldCupGames320w extends PlayoffsWorldCupGamesBase320w {

    public PlayoffsWorldCupGames320w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.merge_empty_viewgroup;
    }
}
