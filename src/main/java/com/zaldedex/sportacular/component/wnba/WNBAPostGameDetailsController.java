/*
 * Builds the finished WNBA game details screen. init creates the header, news, line score, game
 * stars, leaders, latest plays, team stats and picks modules from one game and stacks their views
 * in a LinearLayout. displayDetails re-renders all of them except picks. Team stats reuse the NBA
 * controller and game stars reuse the hockey module. The line score module comes from the sport's
 * configuration.
 */
package com.zaldedex.sportacular.component.wnba;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.picks.view.DefaultPicksModuleComponent;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.component.DefaultGameDetailsHeaderController;
import com.zaldedex.sportacular.component.DefaultGameDetailsNewsController;
import com.zaldedex.sportacular.component.DefaultGameLeadersController;
import com.zaldedex.sportacular.component.DefaultLatestPlaysModuleController;
import com.zaldedex.sportacular.component.GameDetailsRootModule;
import com.zaldedex.sportacular.component.LineScoreController;
import com.zaldedex.sportacular.component.nba.NBATeamStatsController;
import com.zaldedex.sportacular.component.nhl.GameStarsModuleComponent;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public class WNBAPostGameDetailsController extends GameDetailsRootModule {

	/**
	 * This initializer runs before init, so the holder is ready when the line score factory is
	 * requested.
	 */
	private Lazy<SportConfigFactory> sportConfigFactory = Lazy.attain(this, SportConfigFactory.class);

	private DefaultGameDetailsHeaderController headerController;
	private DefaultGameDetailsNewsController newsController;
	private DefaultLatestPlaysModuleController latestPlaysController;
	private DefaultGameLeadersController gameLeadersController;
	private NBATeamStatsController teamStatsController;
	private DefaultPicksModuleComponent picksComponent;
	private GameStarsModuleComponent gameStarsController;
	private LineScoreController lineScoreController;

	public WNBAPostGameDetailsController(SportacularActivity sActivity, GameYVO game, ViewGroup layout) {
		super(sActivity, layout);
		// init is called after super so the inherited layout it appends to is in place.
		init(sActivity, game);
	}

	private void init(SportacularActivity activity, GameYVO game) {
		// The construction order here differs from the add order below; only the addView calls
		// decide placement.
		headerController = new DefaultGameDetailsHeaderController(activity, game);
		newsController = new DefaultGameDetailsNewsController(activity, game);
		gameStarsController = new GameStarsModuleComponent(activity, game);
		gameLeadersController = new DefaultGameLeadersController(activity, game);
		latestPlaysController = new DefaultLatestPlaysModuleController(activity, game);
		// Team stats are rendered by the NBA team stats controller, so this section shows that
		// controller's stats rather than a WNBA-specific set.
		teamStatsController = new NBATeamStatsController(activity, game);
		picksComponent = new DefaultPicksModuleComponent(activity, game);
		// The line score module is built by the component factory registered for the game's sport.
		lineScoreController = sportConfigFactory.get().getConfig(game.getSport()).getCompFactory().buildLineScoresController(activity, game);
		// The inherited layout is cast to LinearLayout, so another ViewGroup type throws
		// ClassCastException here. Its children stack in add order.
		LinearLayout addToMe = (LinearLayout) layout;
		// The resulting order is header, news, line score, game stars, leaders, latest plays, team
		// stats, picks.
		addToMe.addView(headerController.getView());
		addToMe.addView(newsController.getView());
		addToMe.addView(lineScoreController.getView());
		addToMe.addView(gameStarsController.getView());
		addToMe.addView(gameLeadersController.getView());
		addToMe.addView(latestPlaysController.getView());
		addToMe.addView(teamStatsController.getView());
		addToMe.addView(picksComponent.getView());
	}

	@Override
	public void displayDetails(GameYVO gameDetails) {
		headerController.render(gameDetails);
		newsController.render(gameDetails);
		lineScoreController.render(gameDetails);
		gameStarsController.render(gameDetails);
		gameLeadersController.render(gameDetails);
		teamStatsController.render(gameDetails);
		latestPlaysController.render(gameDetails);
	}

}
