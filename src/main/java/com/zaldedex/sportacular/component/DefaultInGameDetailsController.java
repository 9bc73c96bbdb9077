/*
 * Assembles the in-game details screen from child modules and passes each GameDetails update on to
 * them. The constructor builds the header, line score, latest plays, leaders, picks and misc info
 * modules and adds their views to the layout in that order, which sets their order on screen. The
 * line score module comes from the sport's component factory, so its type varies by sport.
 * displayDetails renders every module except picks, which receives only the Game at construction.
 */
package com.zaldedex.sportacular.component;

import android.view.ViewGroup;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.picks.view.DefaultPicksModuleComponent;
import com.zaldedex.sportacular.SportConfigFactory;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;

public class DefaultInGameDetailsController extends GameDetailsRootModule {
	 @Inject private SportConfigFactory sportConfigFactory; 
    private DefaultInGameHeaderController headerController;
    private DefaultGameLeadersController gameLeadersController;
    private DefaultLatestPlaysModuleController latestPlaysController;
    private DefaultMiscGameInfoController miscGameInfoController;
    private DefaultPicksModuleComponent picksController;
    private LineScoreController lineScoreController;

    public DefaultInGameDetailsController(SportacularActivity sActivity, Game game, ViewGroup layout) {
        super(sActivity, layout);
        init(sActivity, game);
    }

    private void init(SportacularActivity activity, Game game){
        headerController = new DefaultInGameHeaderController(activity, game);
        latestPlaysController = new DefaultLatestPlaysModuleController(activity, game);
        gameLeadersController = new DefaultGameLeadersController(activity, game);
        picksController = new DefaultPicksModuleComponent(activity, game);
        miscGameInfoController = new DefaultMiscGameInfoController(activity, game);
        
        // Reads the injected factory, so it must already be set when init runs inside the
        // constructor.
        lineScoreController = sportConfigFactory.getConfig(game.getSport()).getCompFactory().buildLineScoresController(activity, game);
        
        layout.addView(headerController.getView());
        layout.addView(lineScoreController.getView());
        layout.addView(latestPlaysController.getView());
        layout.addView(gameLeadersController.getView());
        layout.addView(picksController.getView());
        layout.addView(miscGameInfoController.getView());
    }

    @Override
    public void displayDetails(GameDetails gameDetails) {
        headerController.render(gameDetails);
        lineScoreController.render(gameDetails);
        latestPlaysController.render(gameDetails);
        gameLeadersController.render(gameDetails);
        miscGameInfoController.render(gameDetails);
    }
}
