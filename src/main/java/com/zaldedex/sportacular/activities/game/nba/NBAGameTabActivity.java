/*
 * Adds the non-pregame tabs through addDetailsTab, addStarting5Tab and addStatsTab in that order,
 * and the constructor only calls super.
 */
package com.zaldedex.sportacular.activities.game.nba;

import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;

public class NBAGameTabActivity extends DefaultGameTabActivity {

    public NBAGameTabActivity() {
        super();
    }

    @Override
    protected void addNonPreGameTabs() {
        addDetailsTab();
        addStarting5Tab();
        addStatsTab();
    }

}
