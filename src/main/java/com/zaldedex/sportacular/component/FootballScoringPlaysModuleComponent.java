/*
 * Football version of the scoring summary. Its constructor starts loading right away, each period
 * heading is the period label, and each scoring play becomes a footballplaysrow row. A row shows
 * the scoring team's abbreviation, the time left, the play detail and the away and home scores
 * after the play, with the down-info field cleared and hidden.
 */
package com.zaldedex.sportacular.component;

import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GamePlayDetail;
import com.yahoo.citizen.vdata.data.PeriodPlayDetail;

public class FootballScoringPlaysModuleComponent extends DefaultScoringPlaysModuleComponent {

    public FootballScoringPlaysModuleComponent(SportacularActivity sActivity, Game xgame) {
        super(sActivity);
        // The base constructor does not start loading, so this init call is what sets up the
        // section and kicks off the fetch.
        init(sActivity, xgame);
    }

    @Override
    protected String buildPeriodTitle(PeriodPlayDetail periodPlays) {
        return periodPlays.getPeriod();
    }

    @Override
    protected void addPlays(PeriodPlayDetail periodPlays, ViewGroup addTo) {
        for (GamePlayDetail playDetails : periodPlays.getPlayDetails()) {
            View view = getLayoutInflater().inflate(R.layout.footballplaysrow, null);
            // Any play not marked AWAY is credited to the home team's abbreviation.
            ViewTK.setText(view, R.id.scoringTeam, (playDetails.getAwayHome() == AwayHome.AWAY) ? game.getAwayTeamAbbrev()
                    : game.getHomeTeamAbbrev());
            ViewTK.setText(view, R.id.time, playDetails.getPlayTimeAsTimeLeft());
            ViewTK.setText(view, R.id.details, playDetails.getDetails());
            ViewTK.setText(view, R.id.awayScore, playDetails.getAwayScore(), "");
            ViewTK.setText(view, R.id.homeScore, playDetails.getHomeScore(), "");
            // Down info is emptied and hidden for scoring rows.
            ViewTK.setText(view, R.id.downInfo, "");
            ViewTK.setGone(view, R.id.downInfo);
            // Rows go into the container passed in by render.
            addTo.addView(view);
        }
    }
}
