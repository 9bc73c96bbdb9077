/*
 * Creates the controllers for a game's details page in each phase (pre-game, in-game and
 * post-game), each bound to the activity, the game and the page layout. The in-game and post-game
 * controllers each get a fresh line-score controller from buildLineScoresController, so overriding
 * that one method changes the line scores for both.
 */
package com.zaldedex.sportacular.component;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.data.entity.Game;

public class GameDetailsComponentBuilder {

	public GameDetailsRootModule buildPreGameDetailsController(SportacularActivity parent, Game game, ViewGroup pageLayout) {
		return new DefaultPreGameDetailsController(parent, game, pageLayout);
	}

	public GameDetailsRootModule buildInGameDetailsController(SportacularActivity parent, Game game, ViewGroup pageLayout) {
		return new DefaultInGameDetailsController(parent, game, buildLineScoresController(parent, game), pageLayout);
	}

	public GameDetailsRootModule buildPostGameDetailsController(SportacularActivity parent, Game game, ViewGroup pageLayout) {
		return new DefaultPostGameDetailsController(parent, game, buildLineScoresController(parent, game), pageLayout);
	}

	public LineScoreController buildLineScoresController(SportacularActivity parent, Game game) {
		return new DefaultLineScoreController(parent, game);
	}
}
