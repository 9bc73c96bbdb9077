/*
 * Builds the finished hockey game details screen. init creates the header, news, series, line
 * score, game stars, leaders, latest plays, team stats and picks modules from one game and stacks
 * their views in a LinearLayout. displayDetails then re-renders every module except picks. The
 * series module renders without an argument, while the rest receive the game passed in. The line
 * score module is obtained from the sport's configuration, so its concrete type follows
 * game.getSport().
 */
package com.zaldedex.sportacular.component.nhl;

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
import com.zaldedex.sportacular.component.playoffs.SeriesModuleComponent;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public class NHLPostGameDetailsController extends GameDetailsRootModule {

    /**
     * This field initializer runs before the constructor body calls init, so the holder is ready
     * when init asks it for the line score factory.
     */
    private Lazy<SportConfigFactory> sportConfigFactory = Lazy.attain(this, SportConfigFactory.class);

    private DefaultGameDetailsHeaderController headerController;
    private DefaultGameDetailsNewsController newsController;
    private DefaultLatestPlaysModuleController latestPlaysController;
    private DefaultGameLeadersController gameLeadersController;
    private NHLTeamStatsController teamStatsController;
    private DefaultPicksModuleComponent picksComponent;
    private GameStarsModuleComponent gameStarsController;
    private LineScoreController lineScoreController;
    private SeriesModuleComponent seriesModuleComponent;

    public NHLPostGameDetailsController(SportacularActivity sActivity, GameYVO game, ViewGroup layout) {
        super(sActivity, layout);
        // super must finish before init, because init appends to the layout inherited from
        // GameDetailsRootModule.
        init(sActivity, game);
    }

    private void init(SportacularActivity activity, GameYVO game) {
        // The construction order here differs from the add order below; only the addView sequence
        // decides what appears where.
        headerController = new DefaultGameDetailsHeaderController(activity, game);
        newsController = new DefaultGameDetailsNewsController(activity, game);
        gameStarsController = new GameStarsModuleComponent(activity, game);
        gameLeadersController = new DefaultGameLeadersController(activity, game);
        latestPlaysController = new DefaultLatestPlaysModuleController(activity, game);
        teamStatsController = new NHLTeamStatsController(activity, game);
        picksComponent = new DefaultPicksModuleComponent(activity, game);
        seriesModuleComponent = new SeriesModuleComponent(activity, game);
        // The line score module is built through the sport's component factory rather than
        // constructed directly.
        lineScoreController = sportConfigFactory.get().getConfig(game.getSport()).getCompFactory().buildLineScoresController(activity, game);
        // The inherited layout is cast to LinearLayout, so any other ViewGroup fails here with a
        // ClassCastException. Its children stack in the order they are added.
        LinearLayout addToMe = (LinearLayout) layout;
        // The resulting top-to-bottom order is header, news, series, line score, game stars,
        // leaders, latest plays, team stats, picks.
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
        // Each module is refreshed from the supplied game object instead of the one it was
        // constructed with.
        headerController.render(gameDetails);
        newsController.render(gameDetails);
        // The series module takes no game here and works from whatever it was given at
        // construction.
        seriesModuleComponent.render();
        lineScoreController.render(gameDetails);
        gameStarsController.render(gameDetails);
        gameLeadersController.render(gameDetails);
        teamStatsController.render(gameDetails);
        latestPlaysController.render(gameDetails);
    }

}
