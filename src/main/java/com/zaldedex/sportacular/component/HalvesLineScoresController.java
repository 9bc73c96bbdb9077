/*
 * Default line score controller changed only to report a fixed count of two periods, for games
 * played in halves.
 */
package com.zaldedex.sportacular.component;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.vdata.data.Game;

public class HalvesLineScoresController extends DefaultLineScoreController {

	public HalvesLineScoresController(SportacularActivity sActivity, Game game) {
		super(sActivity, game);
	}

	@Override
	protected int getNumberOfPeriods() {
		return 2;
	}

}
