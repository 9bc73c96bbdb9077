/*
 * Builds the in-progress hockey game details screen. init creates one module per section from the
 * same game and appends each module's view to the inherited layout in display order.
 * displayDetails later pushes a newer game object into the header, line score, latest plays,
 * leaders, team stats and misc info modules. The line score module comes from the sport's
 * configuration rather than being constructed here, so its concrete type follows game.getSport().
 */
package com.zaldedex.sportacular.component.nhl;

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

public class NHLInGameDetailsController extends GameDetailsRootModule {

    /**
     * Field initializers run after the superclass constructor returns and before the constructor
     * body, so this Lazy holder already exists when init dereferences it.
     */
    private Lazy<SportConfigFactory> sportConfigFactory = Lazy.attain(this, SportConfigFactory.class);

    private DefaultInGameHeaderController headerController;
    private DefaultLatestPlaysModuleController latestPlaysController;
    private DefaultGameLeadersController gameLeadersController;
    private NHLTeamStatsController teamStatsController;
    private DefaultPicksModuleComponent picksController;
    private DefaultMiscGameInfoController miscGameInfoController;
    private LineScoreController lineScoreController;
    private SeriesModuleComponent seriesModuleComponent;

    public NHLInGameDetailsController(SportacularActivity sActivity, GameYVO game, ViewGroup layout) {
        super(sActivity, layout);
        // init runs only after super has returned, so it sees the inherited layout it appends to
        // and the initialized fields above.
        init(sActivity, game);
    }

    private void init(SportacularActivity activity, GameYVO game) {
        headerController = new DefaultInGameHeaderController(activity, game);
        latestPlaysController = new DefaultLatestPlaysModuleController(activity, game);
        gameLeadersController = new DefaultGameLeadersController(activity, game);
        teamStatsController = new NHLTeamStatsController(activity, game);
        picksController = new DefaultPicksModuleComponent(activity, game);
        miscGameInfoController = new DefaultMiscGameInfoController(activity, game);
        // The line score module is built by the sport's component factory, so the variant shown
        // depends on the configuration registered for the game's sport.
        lineScoreController = sportConfigFactory.get().getConfig(game.getSport()).getCompFactory().buildLineScoresController(activity, game);
        seriesModuleComponent = new SeriesModuleComponent(activity, game);
        // The order of these addView calls fixes the on-screen order: header, line score, series,
        // latest plays, leaders, team stats, picks, misc info.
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
        headerController.render(gameDetails);
        lineScoreController.render(gameDetails);
        latestPlaysController.render(gameDetails);
        gameLeadersController.render(gameDetails);
        teamStatsController.render(gameDetails);
        miscGameInfoController.render(gameDetails);
    }

}
