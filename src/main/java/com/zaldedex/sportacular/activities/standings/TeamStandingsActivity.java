/*
 * Default standings screen, which shows the team standings table for a sport with ads switched
 * off. After creation it takes the sport from the title bar, builds a TeamStandingsComp for it and
 * attaches it under mainBody. Tapping a row opens that team's screen. A sport change is handled by
 * the inherited onSportChanged, which opens the new sport's default standings screen.
 */
package com.zaldedex.sportacular.activities.standings;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.activities.team.TeamActivity;
import com.yahoo.citizen.android.ui.team.TeamStandingsComp;
import com.yahoo.citizen.android.ui.team.TeamStandingsListComp;
import com.yahoo.citizen.common.OnSportChangedListener;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamStandingsMVO;

public class TeamStandingsActivity extends TeamStandingsBaseActivity implements OnSportChangedListener {

    public static class TeamStandingsActivityIntent extends SportacularIntent {
        protected TeamStandingsActivityIntent(Intent intent) {
            super(intent);
        }
        public TeamStandingsActivityIntent(Sport sport) {
            super(TeamStandingsActivity.class, sport);
        }
    }

    @Override
    protected boolean adsEnabled() {
        // Returning false runs this screen without ads; the sibling standings screens do not
        // override this.
        return false;
    }

    ///////////////////////////////////////////////////////////////
    // Members injection
    ///////////////////////////////////////////////////////////////
    @Inject
    private SportConfigFactory sportConfigFactory;
    @Inject
    private Sportacular app;

    @Override
    public ViewGroup buildContentView() {
        ViewGroup out = (ViewGroup) getLayoutInflater().inflate(R.layout.linearlayout_ff, null);
            // Unlike the playoff race screen, which inflates the same layout, this one also gets a
            // background drawable.
            out.setBackgroundResource(R.drawable.activity_bg_color);
            return out;
    }

    @Override
    public void onPostCreate() {
        try {
            // The sport comes from the title bar rather than the intent. It is the sport the bar
            // was built with, which in the single-entry bar may be the fallback to the first sport
            // with teams.
            Sport sport = getTitleBar().getSport();
            showStatsForSport(sport);
        } catch (Exception ex) {
            // Any failure while reading the sport or building and attaching the component is
            // logged and passed to handleError, instead of escaping from onPostCreate.
            log().error(ex);
            handleError("Creating TeamStandingsActivity", ex);
        }
    }

    private void showStatsForSport(Sport sport) {
        
        TeamStandingsListComp.TeamStandingsItemClickListener listener = new TeamStandingsListComp.TeamStandingsItemClickListener(){
            @Override
            public void onClick(TeamStandingsMVO team) {
                TeamActivity.TeamActivityIntent intent = new TeamActivity.TeamActivityIntent(team.getSport(), team.getCsnId(), team.getName());
                // Uses the injected Sportacular instance, where the playoff race screen calls
                // app() instead.
                app.startActivity(TeamStandingsActivity.this, intent);
            }
        };
        
        TeamStandingsComp body = new TeamStandingsComp(this, sport);
        body.setListener(listener);
        rootComponent.attachAndActivate(R.id.mainBody, body);
    }

}
