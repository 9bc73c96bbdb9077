package com.zaldedex.sportacular.component.soccer;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.picks.view.DefaultPicksModuleComponent;
import com.zaldedex.sportacular.component.DefaultGameDetailsHeaderController;
import com.zaldedex.sportacular.component.DefaultGameDetailsNewsController;
import com.zaldedex.sportacular.component.GameDetailsRootModule;
import com.zaldedex.sportacular.component.SoccerEventsController;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;

/**
 * Controller for a Soccer {@link GameDetails} object.
 *
 */
public class SoccerGameDetailsController extends GameDetailsRootModule {
    
    private DefaultGameDetailsHeaderController headerController;
    private DefaultGameDetailsNewsController newsController;
    private SoccerEventsController eventsController;
    private DefaultPicksModuleComponent picksController;

    /**
     * Main constructor.
     *
     * @param sActivity The container activity.
     * @param gameMVO   The game in play.
     * @param layout    The parent view to use for the details view.
     */
    public SoccerGameDetailsController(SportacularActivity sActivity, Game gameMVO, ViewGroup layout) {
        // init reads the inherited layout, so it must run after super has received it.
        super(sActivity, layout);
        init(sActivity, gameMVO);
    }

    /**
     * Initializes the various components controlling this view.
     *
     * @param sActivity The root activity.
     * @param gameMVO   The game in play.
     */
    private void init(SportacularActivity sActivity, Game gameMVO) {
        // All four components are built from the same game before any of them is added.
        headerController = new DefaultGameDetailsHeaderController(sActivity, gameMVO);
        newsController = new DefaultGameDetailsNewsController(sActivity, gameMVO);
        eventsController = new SoccerEventsController(sActivity, gameMVO);
        picksController = new DefaultPicksModuleComponent(sActivity, gameMVO);

        // Children are appended in this order, which fixes their order in the parent: header,
        // news, events, picks.
        layout.addView(this.headerController.getView());
        layout.addView(this.newsController.getView());
        layout.addView(this.eventsController.getView());
        layout.addView(this.picksController.getView());
    }

    /**
     * Adds the game-specific details to the view.
     *
     * @param gameDetails The details object.
     */
    @Override
    public void displayDetails(GameDetails gameDetails) {
        // Only header, news and events are refreshed with the details. The picks component keeps
        // what it built from the game in its constructor.
        this.headerController.render(gameDetails);
        this.newsController.render(gameDetails);
        this.eventsController.render(gameDetails);
    }
}
