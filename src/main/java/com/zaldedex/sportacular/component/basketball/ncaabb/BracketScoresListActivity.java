/*
 * Scores list for NCAABB that uses a title bar with a tourney button and opens the bracket group
 * screen when that button is tapped. buildTitleBar creates the bar and passes this activity as
 * both its sport-changed listener and its tourney-click listener, so the bar calls onTourneyClick
 * on this activity.
 */
package com.zaldedex.sportacular.component.basketball.ncaabb;

import android.content.Intent;

import com.google.inject.Inject;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.activities.game.ncaabb.BracketGroupActivity;
import com.zaldedex.sportacular.activities.scores.ScoresListActivity;
import com.zaldedex.sportacular.titlebar.SportacularTitleBar;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.common.Sport;

public class BracketScoresListActivity extends ScoresListActivity
                                    implements BracketSelectSportTitleBar.OnTourneyClickedListener{

    /**
     * Intent that targets this activity with Sport.NCAABB; the Intent-wrapping constructor
     * rebuilds one from an existing Intent.
     */
    public static  class BracketScoresListActivityIntent extends SportacularIntent{
        protected BracketScoresListActivityIntent(Intent intent) {
            super(intent);
        }

        public BracketScoresListActivityIntent() {
            super(BracketScoresListActivity.class, Sport.NCAABB);
        }
    }  

    @Inject private SportConfigFactory sportConfigFactory;
    @Inject private Sportacular app;
    @Inject private RTConf rtConf;


    //--------------
    //OVERRIDES
    //--------------
    @Override
    protected SportacularTitleBar buildTitleBar() {
        // The activity is passed twice, once as the OnSportChangedListener and once as the
        // OnTourneyClickedListener.
        BracketSelectSportTitleBar titleBar = new BracketSelectSportTitleBar(this, getResources().getString(com.zaldedex.sportacular.R.string.sportsLabel), sportConfigFactory.getActiveSportsWithExtras() , getSIntent().getSport(), this, this);
        titleBar.setBackActionHiddenAtStart(getSIntent().isActivityRoot());
        titleBar.showTitlebarText(getSIntent().getSport().getLongName());
        // The button is hidden first and shown again only when the runtime config enables
        // brackets, so each build follows the current flag.
        titleBar.hideTourneyButton();
        if (rtConf.isBracketEnabled()) {
            titleBar.showTourneyButton();
        }
        return titleBar;
    }

    @Override
    public void onTourneyClick() {
        // Starts the bracket group screen with a default intent; no sport or group is carried over
        // from this list.
        app.startActivity(getActivity(), new BracketGroupActivity.BracketGroupActivityIntent());      
    }
}
