/*
 * Shows the playoff race screen for the current sport. buildContentView inflates a bare layout.
 * onPostCreate then attaches a PlayoffRaceComp to its mainBody slot through rootComponent. Tapping
 * a team row opens that team's screen. TeamStandingsBaseActivity supplies the title bar and its
 * menu for switching between standings screens.
 */
package com.zaldedex.sportacular.activities.standings;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.activities.team.TeamActivity;
import com.yahoo.citizen.android.ui.team.PlayoffRaceComp;
import com.yahoo.citizen.android.ui.team.TeamStandingsListComp;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamStandingsMVO;

public class PlayoffRaceActivity extends TeamStandingsBaseActivity{
    
    /**
     * Intent that targets this activity for a given sport; the protected constructor wraps an
     * existing Intent instead.
     */
    public static class PlayoffRaceActivityIntent extends SportacularIntent{
        protected PlayoffRaceActivityIntent(Intent intent) {
            super(intent);
        }
        public PlayoffRaceActivityIntent(Sport sport){
            super(PlayoffRaceActivity.class, sport);
        }
    }
    
    ///////////////////////////////////////////////////////////////
    // Members injection 
    ///////////////////////////////////////////////////////////////
    @Inject
    private SportConfigFactory    sportConfigFactory;  

    ///////////////////////////////////////////////////////////////
    // Constructors and core activity operations
    ///////////////////////////////////////////////////////////////
    @Override
    public ViewGroup buildContentView() {
        // Inflated with a null parent; the layout has to contain the R.id.mainBody view that
        // onPostCreate attaches into.
        return (ViewGroup) getLayoutInflater().inflate(R.layout.linearlayout_ff, null);  
    }

    @Override
    public void onPostCreate() {
        TeamStandingsListComp.TeamStandingsItemClickListener listener = new TeamStandingsListComp.TeamStandingsItemClickListener(){
            @Override
            public void onClick(TeamStandingsMVO team) {
                // The clicked row's sport, id and name are all the team screen's intent takes.
                TeamActivity.TeamActivityIntent intent = new TeamActivity.TeamActivityIntent(team.getSport(), team.getCsnId(), team.getName());
                app().startActivity(PlayoffRaceActivity.this, intent);
            }
        };
        //Body
        PlayoffRaceComp body = new PlayoffRaceComp (this, getSport());
        body.setListener(listener);
        // The listener is set before attaching, so the component already has its click handler
        // when it is activated.
        rootComponent.attachAndActivate(R.id.mainBody, body);
    }
}
