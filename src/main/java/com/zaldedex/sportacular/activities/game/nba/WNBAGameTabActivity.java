package com.zaldedex.sportacular.activities.game.nba;

import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;

/**
 * Game tabs for the WNBA: details, and stats only at the end.
 *
 */
public class WNBAGameTabActivity extends DefaultGameTabActivity {

    /**
     * Details always comes first; the stats tab is present only when the status read here is
     * FINAL.
     */
    @Override
    protected void addNonPreGameTabs() {
        addDetailsTab();

        //Only add stats after the game is finished.
        if (GameStatus.FINAL.equals(getGameStatus())) {
            addStatsTab();
        }
    }

}
