/*
 * Assembles the live-game detail screen for one baseball game by creating seven module components
 * and adding their views to the supplied layout in a fixed order: header, series, line score,
 * status, lineup, scoring plays and picks. displayDetails then pushes each new GameDetails into
 * six of them, while the picks component is only created and added. The addView order fixes the
 * order of the children in the layout; the render order inside displayDetails only decides which
 * later steps an exception would skip.
 */
package com.zaldedex.sportacular.component.mlb;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.picks.view.DefaultPicksModuleComponent;
import com.zaldedex.sportacular.component.DefaultGameDetailsHeaderController;
import com.zaldedex.sportacular.component.GameDetailsRootModule;
import com.zaldedex.sportacular.component.MLBScoringPlaysModuleComponent;
import com.zaldedex.sportacular.component.playoffs.SeriesModuleComponent;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;

/**
 * This class is responsible for determining the sequence and presence of different components for live MLB games.
 *
 */
public class MLBInGameDetailsController extends GameDetailsRootModule{
    private DefaultGameDetailsHeaderController headerController;
    private SeriesModuleComponent seriesModuleComponent;
    private MLBLineScoreController lineScoreController;
    private DefaultPicksModuleComponent picksController;
    private MLBGameStatusController statusController;
    private MLBLineupModuleComponent lineupComponent;
    private MLBScoringPlaysModuleComponent scoringPlaysComponent;

    public MLBInGameDetailsController(SportacularActivity sActivity, Game game, ViewGroup layout) {
        super(sActivity, layout);
        // init uses the inherited layout field, so it has to run after the base constructor.
        init(sActivity, game);
    }

    private void init(SportacularActivity activity, Game game){
        headerController = new DefaultGameDetailsHeaderController(activity, game);
        lineScoreController = new MLBLineScoreController(activity, game);
        seriesModuleComponent = new SeriesModuleComponent(activity, game);
        statusController = new MLBGameStatusController(activity);
        lineupComponent = new MLBLineupModuleComponent(activity, game);
        scoringPlaysComponent = new MLBScoringPlaysModuleComponent(activity, game);
        picksController = new DefaultPicksModuleComponent(activity, game);

        // Each component's getView is added once here, and this sequence is the order the modules
        // appear as children of the layout.
        layout.addView(headerController.getView());
        layout.addView(seriesModuleComponent.getView());
        layout.addView(lineScoreController.getView());
        layout.addView(statusController.getView());
        layout.addView(lineupComponent.getView());
        layout.addView(scoringPlaysComponent.getView());
        layout.addView(picksController.getView());
    }

    @Override
    public void displayDetails(GameDetails gameDetails) {
        headerController.render(gameDetails);
        // The series module is re-rendered without the new details, using only the game it was
        // built with.
        seriesModuleComponent.render();
        lineScoreController.render(gameDetails);
        lineupComponent.render(gameDetails);
        // Scoring plays are passed the details through update rather than render.
        scoringPlaysComponent.update(gameDetails);
        // The status panel is rendered last, so an exception in any earlier render leaves it
        // showing the previous snapshot.
        statusController.render(gameDetails);
    }
}
