/*
 * Basketball game header that adds a per-team line of remaining timeouts to the default header.
 * After the base setTimeouts runs, it either shows both timeout containers and adds one styled
 * TextView to each, or hides both.
 */
package com.yahoo.mobile.ysports.view.gamedetails.basketball;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.vdata.data.v2.game.GameBasketballYVO;
import com.yahoo.mobile.ysports.view.gamedetails.DefaultGameHeader320w;

public class BasketballGameHeader320w extends DefaultGameHeader320w {
    
    public BasketballGameHeader320w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    
    @Override
    protected void setTimeouts() {
        
        // The base handling runs first, so the visibility set below replaces whatever the base
        // chose.
        super.setTimeouts();
        
        // basketball specific
        GameBasketballYVO basketballGame = (GameBasketballYVO) getGame();
        // Both counts are required; if either is null both containers are hidden, so one team is
        // never shown alone.
        if (basketballGame.getAwayTimeoutsRemaining() != null && basketballGame.getHomeTimeoutsRemaining() != null) {
            awayTimeouts.setVisibility(VISIBLE);
            homeTimeouts.setVisibility(VISIBLE);
            
            TextView awayTimeoutsTextView = new TextView(getContext());
            TextView homeTimeoutsTextView = new TextView(getContext());
            awayTimeoutsTextView.setTextAppearance(getContext(), R.style.font_12a);
            homeTimeoutsTextView.setTextAppearance(getContext(), R.style.font_12a);
            // The label string and the count are joined directly, so a count of 3 shows the label
            // text followed by "3".
            awayTimeoutsTextView.setText(getResources().getString(R.string.timeouts_label) + basketballGame.getAwayTimeoutsRemaining());
            homeTimeoutsTextView.setText(getResources().getString(R.string.timeouts_label) + basketballGame.getHomeTimeoutsRemaining());
            awayTimeouts.addView(awayTimeoutsTextView);
            homeTimeouts.addView(homeTimeoutsTextView);
        } else {
            awayTimeouts.setVisibility(GONE);
            homeTimeouts.setVisibility(GONE);
        }
    }
}
