/*
 * Orders the non-pregame tabs as details, then plays labeled with the plays string, then stats,
 * and the explicit constructor only calls super.
 */
package com.zaldedex.sportacular.activities.game.soccer;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;

public class SoccerGameTabActivity extends DefaultGameTabActivity {

    public SoccerGameTabActivity() {
        super();
    }

    @Override
    protected void addNonPreGameTabs() {
        addDetailsTab(); 
        addPlaysTab(getString(R.string.plays)); // Should be right after details tab.
        addStatsTab();
    }

}
