/*
 * Adds the non-pregame tabs in a fixed order: details, then stats, then plays titled with the
 * plays string.
 */
package com.zaldedex.sportacular.activities.game.mlb;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;

public class MLBGameTabActivity extends DefaultGameTabActivity {

    @Override
    protected void addNonPreGameTabs() {
        addDetailsTab();
        addStatsTab();
        addPlaysTab(getString(R.string.plays));
    }

}
