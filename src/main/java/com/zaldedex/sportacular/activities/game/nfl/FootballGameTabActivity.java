/*
 * Adds the non-pregame tabs in order: details, stats, then plays labeled with the plays string.
 */
package com.zaldedex.sportacular.activities.game.nfl;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;

public class FootballGameTabActivity extends DefaultGameTabActivity {

	@Override
	protected void addNonPreGameTabs() {
		addDetailsTab();
		addStatsTab();
		addPlaysTab(getString(R.string.plays));
	}

}
