/*
 * Builds the playoffs screen entirely in buildContentView. It reads the sport from the launching
 * intent and inflates a default layout with a background. It then adds a PlayoffStandingsComponent
 * straight into the layout's mainBody group, without going through rootComponent as the sibling
 * screens do.
 */
package com.zaldedex.sportacular.activities.standings;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.component.standings.PlayoffStandingsComponent;
import com.yahoo.citizen.android.core.lang.ViewFinder;
import com.yahoo.citizen.common.Sport;

public class PlayoffsActivity extends TeamStandingsBaseActivity {

    private PlayoffsActivityIntent intent;
    private ViewGroup              layout;
    
    public static class PlayoffsActivityIntent extends SportacularIntent {
        protected PlayoffsActivityIntent(Intent intent) {
            super(intent);
        }
        public PlayoffsActivityIntent(Sport sport) {
            super(PlayoffsActivity.class, sport);
        }
    }
    
    ///////////////////////////////////////////////////////////////
    // Constructors and core activity operations
    ///////////////////////////////////////////////////////////////
         
    @Override
    public ViewGroup buildContentView() {
        // The launch intent is wrapped first because the sport it carries is handed to the
        // component below.
        intent    = new PlayoffsActivityIntent(getIntent());
        layout    = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.default_linearlayout_activity, null);
        layout.setBackgroundResource(R.drawable.background);
        PlayoffStandingsComponent out = new PlayoffStandingsComponent(this);
        out.setSport(intent.getSport());
        // ViewFinder searches the freshly inflated layout, which is not yet the activity's content
        // when this runs.
        ViewGroup mainBody = (ViewGroup) ViewFinder.find(layout, R.id.mainBody) ; 
        mainBody.addView( out);
        return layout;
    }
    
}
