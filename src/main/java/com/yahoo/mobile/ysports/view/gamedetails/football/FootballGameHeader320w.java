/*
 * Specializes the default game header for football. The top text shows the venue only for college
 * football playoff games. While the game is in progress, a possession icon marks the team with the
 * ball. Each side gets a three-slot timeouts view, but only when both teams' remaining timeouts
 * are known. Each override reads the game from getGame(), casting it to GameFootballYVO where
 * football fields are needed.
 */
package com.yahoo.mobile.ysports.view.gamedetails.football;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.GameFootballYVO;
import com.yahoo.mobile.ysports.view.gamedetails.DefaultGameHeader320w;
import com.yahoo.mobile.ysports.view.generic.TimeoutsThree320w;

public class FootballGameHeader320w  extends DefaultGameHeader320w {
    public FootballGameHeader320w(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setTopText() {
        // Only NCAAFB playoff games show the venue; every other game collapses the top text with
        // GONE so it takes no space.
        if ( getGame().getSport().equals( Sport.NCAAFB )
                && getGame().getSeasonPhaseId().isPlayoffGame()) {
            topText.setVisibility( View.VISIBLE );
            topText.setText( getGame().getVenue() );
        } else {
            topText.setVisibility( View.GONE );
        }
    }

    @Override
    protected void setPossession(){
        GameFootballYVO footballGame = (GameFootballYVO) getGame();
        // Both icons are hidden first so an earlier possession never lingers, and with no
        // possession neither shows; outside a game the icons are left as they were.
        if (footballGame.isInGame()) {
            awayPossession.setVisibility(View.INVISIBLE);
            homePossession.setVisibility(View.INVISIBLE);
            if (footballGame.getPossession() == AwayHome.AWAY) {
                awayPossession.setVisibility(View.VISIBLE);
                awayPossession.setImageDrawable(getResources().getDrawable(R.drawable.football_pos_icon));
            }
            else if (footballGame.getPossession() == AwayHome.HOME) {
                homePossession.setVisibility(View.VISIBLE);
                homePossession.setImageDrawable(getResources().getDrawable(R.drawable.football_pos_icon));
            }
        }
    }

    @Override
    protected void setTimeouts() {
        super.setTimeouts();

        GameFootballYVO footballGame = (GameFootballYVO) getGame();
        // Both counts are required; if either is null, both containers are collapsed so the header
        // never shows one side alone.
        if(footballGame.getAwayTimeoutsRemaining() != null && footballGame.getHomeTimeoutsRemaining() != null) {
            awayTimeouts.setVisibility(View.VISIBLE);
            homeTimeouts.setVisibility(View.VISIBLE);
            // A new TimeoutsThree320w is built for each side and added to its container on every
            // call, after the default timeouts setup has run.
            TimeoutsThree320w awayTimeoutsView = new TimeoutsThree320w(getContext(), null);
            TimeoutsThree320w homeTimeoutsView = new TimeoutsThree320w(getContext(), null);
            awayTimeoutsView.setTimeoutsRemaining(footballGame.getAwayTimeoutsRemaining());
            homeTimeoutsView.setTimeoutsRemaining(footballGame.getHomeTimeoutsRemaining());
            awayTimeouts.addView(awayTimeoutsView);
            homeTimeouts.addView(homeTimeoutsView);
        }
        else {
            awayTimeouts.setVisibility(View.GONE);
            homeTimeouts.setVisibility(View.GONE);          
        }
    }
}
