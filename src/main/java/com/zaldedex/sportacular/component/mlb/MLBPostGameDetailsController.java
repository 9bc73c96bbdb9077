/*
 * Assembles the detail screen for a finished baseball game by creating seven module components and
 * adding their views to the supplied layout in a fixed order: header, line score, series, news,
 * post-game pitchers, scoring plays and picks. displayDetails pushes each GameDetails into five of
 * them, while the scoring plays and picks components are only created and added. Unlike the
 * live-game screen, the line score sits above the series module, and news and pitcher summaries
 * appear where the status and lineup modules would be.
 */
package com.zaldedex.sportacular.component.mlb;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.picks.view.DefaultPicksModuleComponent;
import com.zaldedex.sportacular.component.DefaultGameDetailsHeaderController;
import com.zaldedex.sportacular.component.DefaultGameDetailsNewsController;
import com.zaldedex.sportacular.component.GameDetailsRootModule;
import com.zaldedex.sportacular.component.MLBScoringPlaysModuleComponent;
import com.zaldedex.sportacular.component.playoffs.SeriesModuleComponent;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;

/**
 * This class is responsible for determining the sequence and presence of different components for finished MLB games.
 *
 */
public class MLBPostGameDetailsController extends GameDetailsRootModule{
    private DefaultGameDetailsHeaderController headerController;
    private MLBLineScoreController lineScoreController;
    private SeriesModuleComponent seriesModuleComponent;
    private MLBPostGamePitcherComponent pitchersController;
    private DefaultGameDetailsNewsController newsController;
    private MLBScoringPlaysModuleComponent scoringPlaysComponent;
    private DefaultPicksModuleComponent picksComponent;

    public MLBPostGameDetailsController(SportacularActivity sActivity, Game game, ViewGroup layout) {
        super(sActivity, layout);
        // init uses the inherited layout field, so it has to run after the base constructor.
        init(sActivity, game);
    }
    
    private void init(SportacularActivity activity, Game game){
        //creating view for components
        headerController = new DefaultGameDetailsHeaderController(activity, game);
        lineScoreController = new MLBLineScoreController(activity, game);
        seriesModuleComponent = new SeriesModuleComponent(activity, game);
        newsController = new DefaultGameDetailsNewsController(activity, game);
        // The pitcher summary is built from the activity alone; its game data arrives only through
        // render.
        pitchersController = new MLBPostGamePitcherComponent(activity);
        scoringPlaysComponent = new MLBScoringPlaysModuleComponent(activity, game);
        picksComponent = new DefaultPicksModuleComponent(activity, game);
        
        //order for finished components
        layout.addView(headerController.getView());
        // Each component's getView is taken once here, so the children stay in this sequence for
        // the life of the screen.
        layout.addView(lineScoreController.getView());
        layout.addView(seriesModuleComponent.getView());
        layout.addView(newsController.getView());
        layout.addView(pitchersController.getView());
        layout.addView(scoringPlaysComponent.getView());
        layout.addView(picksComponent.getView());
    }
    
    @Override
    public void displayDetails(GameDetails gameDetails) {
        headerController.render(gameDetails);
        // The series module is re-rendered without the new details, using only the game it was
        // built with.
        seriesModuleComponent.render();
        newsController.render(gameDetails);
        lineScoreController.render(gameDetails);
        // Pitchers render last, so an exception in any earlier render leaves them showing the
        // previous snapshot.
        pitchersController.render(gameDetails);
    }
}
