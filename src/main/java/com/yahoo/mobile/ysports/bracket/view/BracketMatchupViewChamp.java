package com.yahoo.mobile.ysports.bracket.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldedex.sportacular.R;

/**
 * This view is for rendering a matchup in the "picking" screen -- championship matchup.
 */
public class BracketMatchupViewChamp extends BracketBaseMatchupView {
    public BracketMatchupViewChamp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        // Only the layout differs between the championship, left and right matchup views.
        return R.layout.bracket_picking_championship_item;
    }
}
