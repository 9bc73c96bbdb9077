/*
 * Fills the shared misc game info layout for WNBA games with only the start time and the venue. It
 * hides the TV, closing line and over/under rows, then shows the module.
 */
package com.zaldedex.sportacular.component.wnba;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.DefaultMiscGameInfoController;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public class WNBAMiscGameInfoController extends DefaultMiscGameInfoController {

	public WNBAMiscGameInfoController(SportacularActivity activity, GameYVO game) {
		super(activity, game);
	}

	@Override
	public void render(GameYVO details) {
		ViewTK.setText(getInnerLayout(), R.id.gameDayDate, getFormatter().getStartTimeText(details));
		// The venue is written as the game returns it, with no formatting.
		ViewTK.setText(getInnerLayout(), R.id.gameStadium, details.getVenue());
		// These three rows are hidden on every render, whatever the game holds.
		ViewTK.setGone(getInnerLayout(), R.id.tvText);
		ViewTK.setGone(getInnerLayout(), R.id.closingLineText);
		ViewTK.setGone(getInnerLayout(), R.id.overUnderText);		
		show();
	}

}
