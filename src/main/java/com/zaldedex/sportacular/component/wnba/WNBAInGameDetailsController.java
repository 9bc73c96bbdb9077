/*
 * Builds the in-progress WNBA game details screen. init creates the header, line score, latest
 * plays, leaders, picks and misc info modules from one game and appends their views to the
 * inherited layout in display order. displayDetails re-renders all of them except picks. The misc
 * info section uses the WNBA-specific controller, and the line score module comes from the sport's
 * configuration.
 */
package com.zaldedex.sportacular.component.wnba;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.picks.view.DefaultPicksModuleComponent;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.component.DefaultGameLeadersController;
import com.zaldedex.sportacular.component.DefaultInGameHeaderController;
import com.zaldedex.sportacular.component.DefaultLatestPlaysModuleController;
import com.zaldedex.sportacular.component.GameDetailsRootModule;
import com.zaldedex.sportacular.component.LineScoreController;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public class WNBAInGameDetailsController extends GameDetailsRootModule {

	/**
	 * Field initializers run before the constructor body, so this holder exists when init calls
	 * get on it.
	 */
	private Lazy<SportConfigFactory> sportConfigFactory = Lazy.attain(this, SportConfigFactory.class);

	private DefaultInGameHeaderController headerController;
	private DefaultLatestPlaysModuleController latestPlaysController;
	private DefaultGameLeadersController gameLeadersController;
	private DefaultPicksModuleComponent picksController;
	private WNBAMiscGameInfoController miscGameInfoController;
	private LineScoreController lineScoreController;

	public WNBAInGameDetailsController(SportacularActivity sActivity, GameYVO game, ViewGroup layout) {
		super(sActivity, layout);
		// init runs after the superclass constructor, which is what makes the inherited layout
		// available to it.
		init(sActivity, game);
	}

	private void init(SportacularActivity activity, GameYVO game) {
		headerController = new DefaultInGameHeaderController(activity, game);
		latestPlaysController = new DefaultLatestPlaysModuleController(activity, game);
		gameLeadersController = new DefaultGameLeadersController(activity, game);
		picksController = new DefaultPicksModuleComponent(activity, game);
		miscGameInfoController = new WNBAMiscGameInfoController(activity, game);
		// The line score variant is chosen by the component factory configured for
		// game.getSport().
		lineScoreController = sportConfigFactory.get().getConfig(game.getSport()).getCompFactory().buildLineScoresController(activity, game);
		// The on-screen order is header, line score, latest plays, leaders, picks, misc info,
		// matching these calls.
		layout.addView(headerController.getView());
		layout.addView(lineScoreController.getView());
		layout.addView(latestPlaysController.getView());
		layout.addView(gameLeadersController.getView());
		layout.addView(picksController.getView());
		layout.addView(miscGameInfoController.getView());
	}

	@Override
	public void displayDetails(GameYVO gameDetails) {
		headerController.render(gameDetails);
		lineScoreController.render(gameDetails);
		latestPlaysController.render(gameDetails);
		gameLeadersController.render(gameDetails);
		miscGameInfoController.render(gameDetails);
	}

}
