/*
 * Builds the pre-game WNBA details screen from three modules, header, news and picks, appended to
 * the inherited layout in that order. displayDetails passes each newer game to the header and news
 * modules only.
 */
package com.zaldedex.sportacular.component.wnba;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.picks.view.DefaultPicksModuleComponent;
import com.zaldedex.sportacular.component.DefaultGameDetailsHeaderController;
import com.zaldedex.sportacular.component.DefaultGameDetailsNewsController;
import com.zaldedex.sportacular.component.GameDetailsRootModule;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public class WNBAPreGameDetailsController extends GameDetailsRootModule {

	/**
	 * These fields start null explicitly, so any module that init does not reach stays null.
	 */
	private DefaultGameDetailsHeaderController headerController = null;
	private DefaultPicksModuleComponent picksController = null;
	private DefaultGameDetailsNewsController newsController = null;

	public WNBAPreGameDetailsController(SportacularActivity sActivity, GameYVO game, ViewGroup layout) {
		super(sActivity, layout);
		init(sActivity, game);
	}

	private void init(SportacularActivity sActivity, GameYVO game) {
		// Any exception while building or adding the modules is logged and swallowed, so the
		// constructor still completes. Modules after the failing step are neither created nor
		// added.
		try {
			headerController = new DefaultGameDetailsHeaderController(sActivity, game);
			newsController = new DefaultGameDetailsNewsController(sActivity, game);
			picksController = new DefaultPicksModuleComponent(sActivity, game);
			layout.addView(headerController.getView());
			layout.addView(newsController.getView());
			layout.addView(picksController.getView());
		} catch (Exception e) {
			SLog.e(e);
		}
	}

	@Override
	public void displayDetails(GameYVO gameDetails) {
		headerController.render(gameDetails);
		newsController.render(gameDetails);
	}

}
