/*
 * Supplies football-specific game-details controllers: the in-game and post-game screens each get
 * a football controller built from the same activity, game and page layout.
 */
package com.zaldedex.sportacular.sportcfg;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.component.GameDetailsComponentBuilder;
import com.zaldedex.sportacular.component.GameDetailsRootModule;
import com.zaldedex.sportacular.component.nfl.FootballInGameDetailsController;
import com.zaldedex.sportacular.component.nfl.FootballPostGameDetailsController;

public class FootballGameDetailsComponentBuilder extends GameDetailsComponentBuilder {
	@Override
	public GameDetailsRootModule buildInGameDetailsController(SportacularActivity activity, Game game, ViewGroup pageLayout) {
		return new FootballInGameDetailsController(activity, game, pageLayout);
	}

	/**
	 * A new controller is built on each call; nothing is cached here.
	 */
	@Override
	public GameDetailsRootModule buildPostGameDetailsController(SportacularActivity activity, Game game, ViewGroup pageLayout) {
		return new FootballPostGameDetailsController(activity, game, pageLayout);
	}
}
