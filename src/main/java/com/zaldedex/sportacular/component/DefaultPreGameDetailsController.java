/*
 * Pre-game variant of the details screen, holding only the header, news and picks modules, stacked
 * in that order. displayDetails refreshes the header and news from each GameDetails.
 */
package com.zaldedex.sportacular.component;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.picks.view.DefaultPicksModuleComponent;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;

/**
 * Default Game details class to handle gathering the necessary data
 *
 *
 */
public class DefaultPreGameDetailsController extends GameDetailsRootModule {

    private DefaultGameDetailsHeaderController headerController = null;
    private DefaultPicksModuleComponent picksController = null;
    private DefaultGameDetailsNewsController newsController = null;

    /**
     * Constructor
     * @param sActivity
     */
    public DefaultPreGameDetailsController(SportacularActivity sActivity, Game game, ViewGroup container) {
        super(sActivity, container);
        init(sActivity, game);
    }

    private void init(SportacularActivity sActivity, Game game) {
        // Any failure while building the modules is logged instead of thrown, so construction
        // always completes.
        try {
            headerController = new DefaultGameDetailsHeaderController(sActivity, game);
            newsController = new DefaultGameDetailsNewsController(sActivity, game);
            picksController = new DefaultPicksModuleComponent(sActivity, game);
            layout.addView(headerController.getView());
            layout.addView(newsController.getView());
            layout.addView(picksController.getView());
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Displays the game details
     *
     */
    @Override
    public void displayDetails(GameDetails gameDetails) {
        // These render calls have no null checks, so they depend on init having created both
        // controllers.
        headerController.render(gameDetails);
        newsController.render(gameDetails);
    }
}
