/*
 * Shows a football icon in the arrow slot next to the team with possession while the game clock
 * has time left, with default row rendering for everything else.
 */
package com.zaldedex.sportacular.view.game;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.R;

public class FootballGameListRenderer extends DefaultGameListRowRenderer {

    public FootballGameListRenderer(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }
    
    @Override
    protected void setArrowsForInGame(Game game, final ImageView awayWinArrow, final ImageView homeWinArrow) {
        // Both arrows are hidden first so a recycled row drops a stale possession icon; with no
        // time left or no team in possession both stay hidden.
        super.setArrowsForInGame(game, awayWinArrow, homeWinArrow);
        if (game.getTimeRemainingAsNumber() > 0) {
            if (game.isAwayTeamInPossession()) {
                awayWinArrow.setBackgroundResource(R.drawable.footballicon);
                awayWinArrow.setVisibility(View.VISIBLE);
            } else if (game.isHomeTeamInPossession()) {
                homeWinArrow.setBackgroundResource(R.drawable.footballicon);
                homeWinArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
