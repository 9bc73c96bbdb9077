/*
 * Hockey line score controller that keeps all default behaviour but tells the base class there are
 * three periods.
 */
package com.zaldedex.sportacular.component.nhl;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.component.DefaultLineScoreController;
import com.zaldedex.sportacular.component.LineScoreController;
import com.yahoo.citizen.vdata.data.Game;

public class NHLLineScoreController extends DefaultLineScoreController implements LineScoreController {

    public NHLLineScoreController(SportacularActivity activity, Game game) {
		super(activity, game);
	}

	@Override
	protected int getNumberOfPeriods() {
		return 3;
	}
	
}
