/*
 * Assembles the post-game details screen from separate modules: header, news, series, a
 * sport-specific line score, game stars, game leaders, latest plays and picks. init builds all
 * eight modules and appends their views to the root layout in a fixed top-to-bottom order. Each
 * displayDetails call pushes one GameDetails through the modules, and each module decides its own
 * visibility. The line score controller comes from the sport's component factory, so different
 * sports can supply their own table.
 */
package com.zaldedex.sportacular.component;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.picks.view.DefaultPicksModuleComponent;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.component.nhl.NHLGameStarsModuleComponent;
import com.zaldedex.sportacular.component.playoffs.SeriesModuleComponent;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;

/**
 * Default Game details class to handle gathering the necessary data
 *
 *
 */
public class DefaultPostGameDetailsController extends GameDetailsRootModule {

    private DefaultGameDetailsHeaderController headerController;
    private DefaultGameLeadersController gameLeadersController;
    private NHLGameStarsModuleComponent gameStarsController;
    private LineScoreController lineScoreController;
    private DefaultLatestPlaysModuleController latestPlaysController;
    private DefaultGameDetailsNewsController newsController;
    private SeriesModuleComponent seriesModuleComponent;
    private DefaultPicksModuleComponent picksComponent;
    @Inject private SportConfigFactory sportConfigFactory;

    /**
     * Constructor
     * @param sActivity
     */
    public DefaultPostGameDetailsController(SportacularActivity sActivity, Game game, ViewGroup layout) {
        super(sActivity, layout);
        // init runs after super so that the root layout field is already set. sportConfigFactory
        // must also be populated by this point.
        init(sActivity, game);
    }

    private void init(SportacularActivity activity, Game game) {
        headerController = new DefaultGameDetailsHeaderController(activity, game);
        newsController = new DefaultGameDetailsNewsController(activity, game);
        gameStarsController = new NHLGameStarsModuleComponent(activity, game);
        gameLeadersController = new DefaultGameLeadersController(activity, game);
        latestPlaysController = new DefaultLatestPlaysModuleController(activity, game);
        picksComponent = new DefaultPicksModuleComponent(activity, game);
        seriesModuleComponent = new SeriesModuleComponent(activity, game);
        // Goes through the sport's component factory rather than a fixed class, so the line-score
        // layout can differ per sport.
        lineScoreController = sportConfigFactory.getConfig(game.getSport())
                .getCompFactory()
                .buildLineScoresController(activity, game);

        // The container passed to the constructor must be a LinearLayout, or this cast throws.
        LinearLayout addToMe = (LinearLayout) layout;
        // The order of these addView calls is the on-screen order of the modules.
        addToMe.addView(headerController.getView());
        addToMe.addView(newsController.getView());
        addToMe.addView(seriesModuleComponent.getView());
        addToMe.addView(lineScoreController.getView());
        addToMe.addView(gameStarsController.getView());
        addToMe.addView(gameLeadersController.getView());
        addToMe.addView(latestPlaysController.getView());
        addToMe.addView(picksComponent.getView());
    }

    /**
     * Displays the game details
     *
     */
    @Override
    public void displayDetails(GameDetails gameDetails) {
        // displayDetails can be called again with fresh data. Modules such as latest plays show or
        // hide themselves based on each new GameDetails.
        headerController.render(gameDetails);
        newsController.render(gameDetails);
        // The series module renders from the game it received at construction, not from these
        // details.
        seriesModuleComponent.render();
        lineScoreController.render(gameDetails);
        gameStarsController.render(gameDetails);
        gameLeadersController.render(gameDetails);
        latestPlaysController.render(gameDetails);
    }
}
