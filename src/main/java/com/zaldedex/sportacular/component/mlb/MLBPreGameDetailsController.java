/*
 * Builds the pre-game details screen by stacking five module views into the layout held by the
 * root module, then fills them when game details arrive. The constructor runs init first, and
 * displayDetails relies on the components that init creates.
 */
package com.zaldedex.sportacular.component.mlb;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.picks.view.DefaultPicksModuleComponent;
import com.zaldedex.sportacular.component.DefaultGameDetailsHeaderController;
import com.zaldedex.sportacular.component.DefaultGameDetailsNewsController;
import com.zaldedex.sportacular.component.GameDetailsRootModule;
import com.zaldedex.sportacular.component.playoffs.SeriesModuleComponent;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;

public class MLBPreGameDetailsController extends GameDetailsRootModule {

    private DefaultGameDetailsHeaderController headerController;
    private SeriesModuleComponent seriesModuleComponent;
    private DefaultGameDetailsNewsController newsController;
    private DefaultPicksModuleComponent picksController;
    private MLBLineupModuleComponent lineupComponent;

    public MLBPreGameDetailsController(SportacularActivity sActivity, Game game, ViewGroup layout) {
        super(sActivity, layout);
        // Runs after super, so the inherited layout is already assigned when init adds views to
        // it.
        init(sActivity, game);
    }

    protected void init(SportacularActivity sActivity, Game game) {
        headerController = new DefaultGameDetailsHeaderController(sActivity, game);
        seriesModuleComponent = new SeriesModuleComponent(sActivity, game);
        newsController = new DefaultGameDetailsNewsController(sActivity, game);
        lineupComponent = new MLBLineupModuleComponent(sActivity,game);
        picksController = new DefaultPicksModuleComponent(sActivity, game);

        // The order of these addView calls fixes the on-screen order from the top: header, series,
        // news, lineup, picks.
        layout.addView(headerController.getView());
        layout.addView(seriesModuleComponent.getView());
        layout.addView(newsController.getView());
        layout.addView(lineupComponent.getView());
        layout.addView(picksController.getView());
    }

    public void displayDetails(GameDetails gameDetails) {
        // The series module takes no details argument here; it was handed the game when init built
        // it.
        headerController.render(gameDetails);
        seriesModuleComponent.render();
        newsController.render(gameDetails);
        lineupComponent.render(gameDetails);
    }

}
