/*
 * Builds the basketball in-game details screen by stacking child modules in the layout given by
 * the caller. init creates each child for the game and adds their views in a fixed order, which
 * sets their order on screen. displayDetails then passes fresh game details to six of the
 * children. The picks and series components are added to the layout but get no render call here.
 */
package com.zaldedex.sportacular.component.nba;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.picks.view.DefaultPicksModuleComponent;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.component.DefaultGameLeadersController;
import com.zaldedex.sportacular.component.DefaultInGameHeaderController;
import com.zaldedex.sportacular.component.DefaultLatestPlaysModuleController;
import com.zaldedex.sportacular.component.DefaultMiscGameInfoController;
import com.zaldedex.sportacular.component.GameDetailsRootModule;
import com.zaldedex.sportacular.component.LineScoreController;
import com.zaldedex.sportacular.component.playoffs.SeriesModuleComponent;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

/**
 * 
 * 
 *         Controller for the Common nba ingame details
 */

public class NBAInGameDetailsController extends GameDetailsRootModule {

    private Lazy<SportConfigFactory> sportConfigFactory = Lazy.attain(this, SportConfigFactory.class);
    
    private DefaultInGameHeaderController headerController;
    private DefaultLatestPlaysModuleController latestPlaysController;
    private DefaultGameLeadersController gameLeadersController;
    private NBATeamStatsController teamStatsController;
    private DefaultPicksModuleComponent picksController;
    private DefaultMiscGameInfoController miscGameInfoController;
    private LineScoreController lineScoreController;
    private SeriesModuleComponent seriesModuleComponent;

    public NBAInGameDetailsController(SportacularActivity sActivity,
            GameYVO game, ViewGroup layout) {
        super(sActivity, layout);
        // init reads layout, which the superclass constructor stores, so it has to run after
        // super; displayDetails relies on init having set every child.
        init(sActivity, game);
    }

    private void init(SportacularActivity activity, GameYVO game) {

        headerController = new DefaultInGameHeaderController(activity, game);
        latestPlaysController = new DefaultLatestPlaysModuleController(activity, game);
        gameLeadersController = new DefaultGameLeadersController(activity, game);
        teamStatsController = new NBATeamStatsController(activity, game);
        picksController = new DefaultPicksModuleComponent(activity, game);
        miscGameInfoController = new DefaultMiscGameInfoController(activity, game);
        // The line-score controller is the only child obtained from the sport config's component
        // factory rather than built directly, so its concrete type depends on the game's sport.
        lineScoreController = sportConfigFactory.get().getConfig(game.getSport()).getCompFactory().buildLineScoresController(activity, game);
        seriesModuleComponent = new SeriesModuleComponent(activity, game);

        // addView order is the on-screen order: header, line score, series, latest plays, leaders,
        // team stats, picks, then miscellaneous info.
        layout.addView(headerController.getView());
        layout.addView(lineScoreController.getView());
        layout.addView(seriesModuleComponent.getView());
        layout.addView(latestPlaysController.getView());
        layout.addView(gameLeadersController.getView());
        layout.addView(teamStatsController.getView());
        layout.addView(picksController.getView());
        layout.addView(miscGameInfoController.getView());

    }

    @Override
    public void displayDetails(GameYVO gameDetails) {
        // The rendering order does not change the layout, which was fixed in init; each call gets
        // the same gameDetails object.
        headerController.render(gameDetails);
        lineScoreController.render(gameDetails);
        latestPlaysController.render(gameDetails);
        gameLeadersController.render(gameDetails);
        teamStatsController.render(gameDetails);
        miscGameInfoController.render(gameDetails);

    }

}
