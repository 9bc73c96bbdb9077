/*
 * Non-pregame tabs are added as details, then stats, then plays with the plays string label.
 */
package com.zaldedex.sportacular.activities.game.nhl;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;

public class NHLGameTabActivity extends DefaultGameTabActivity {

	@Override
	protected void addNonPreGameTabs() {
		addDetailsTab();
		addStatsTab();
		addPlaysTab(getString(R.string.plays));
	}

}
