/*
 * Builds the basketball post-game details screen from child modules stacked in the caller's
 * layout. init creates the header, news, game stars, leaders, latest plays, team stats, picks,
 * series and line-score children for the game and adds their views in a set order. displayDetails
 * later gives each child, except picks, the new details. The series module's render takes no game
 * argument.
 */
package com.zaldedex.sportacular.component.nba;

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
import com.zaldedex.sportacular.component.nhl.GameStarsModuleComponent;
import com.zaldedex.sportacular.component.playoffs.SeriesModuleComponent;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

/**
 * 
 * 
 * Controller for the Common nba postgame details
 */
public class NBAPostGameDetailsController extends GameDetailsRootModule {

    private Lazy<SportConfigFactory> sportConfigFactory = Lazy.attain(this, SportConfigFactory.class);

    private DefaultGameDetailsHeaderController headerController;
    private DefaultGameDetailsNewsController newsController;
    private DefaultGameLeadersController gameLeadersController;
    private GameStarsModuleComponent gameStarsController;
    private DefaultLatestPlaysModuleController latestPlaysController;
    private NBATeamStatsController teamStatsController;
    private DefaultPicksModuleComponent picksComponent;
    private SeriesModuleComponent seriesModuleComponent;
    private LineScoreController lineScoreController;

    public NBAPostGameDetailsController(SportacularActivity sActivity,
            GameYVO game, ViewGroup layout) {
        super(sActivity, layout);
        // init must run after the superclass constructor because it reads the stored layout; every
        // field it sets is used later by displayDetails.
        init(sActivity, game);
    }

    private void init(SportacularActivity activity, GameYVO game) {

        headerController = new DefaultGameDetailsHeaderController(activity, game);
        newsController = new DefaultGameDetailsNewsController(activity, game);
        gameStarsController = new GameStarsModuleComponent(activity, game);
        gameLeadersController = new DefaultGameLeadersController(activity, game);
        latestPlaysController = new DefaultLatestPlaysModuleController(activity, game);
        teamStatsController = new NBATeamStatsController(activity, game);
        picksComponent = new DefaultPicksModuleComponent(activity, game);
        seriesModuleComponent = new SeriesModuleComponent(activity, game);
        // Only the line-score controller comes from the sport config's component factory, so which
        // class is built depends on game.getSport().
        lineScoreController = sportConfigFactory.get().getConfig(game.getSport()).getCompFactory().buildLineScoresController(activity, game);

        // The layout is cast to LinearLayout, so callers must pass a LinearLayout or the
        // constructor throws ClassCastException.
        LinearLayout addToMe = (LinearLayout) layout;
        addToMe.addView(headerController.getView());
        addToMe.addView(newsController.getView());
        addToMe.addView(seriesModuleComponent.getView());
        addToMe.addView(lineScoreController.getView());
        addToMe.addView(gameStarsController.getView());
        addToMe.addView(gameLeadersController.getView());
        addToMe.addView(latestPlaysController.getView());
        addToMe.addView(teamStatsController.getView());
        addToMe.addView(picksComponent.getView());
    }

    @Override
    public void displayDetails(GameYVO gameDetails) {
        // The calls follow roughly the on-screen order but not exactly: latest plays is added
        // before team stats yet rendered after it, which has no effect on placement.
        headerController.render(gameDetails);
        newsController.render(gameDetails);
        // The series module is rendered with no arguments, so it shows what it got from the game
        // passed at construction, not gameDetails.
        seriesModuleComponent.render();
        lineScoreController.render(gameDetails);
        gameStarsController.render(gameDetails);
        gameLeadersController.render(gameDetails);
        teamStatsController.render(gameDetails);
        latestPlaysController.render(gameDetails);
    }

}
