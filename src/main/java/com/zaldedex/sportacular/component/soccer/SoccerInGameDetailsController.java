package com.zaldedex.sportacular.component.soccer;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.picks.view.DefaultPicksModuleComponent;
import com.zaldedex.sportacular.component.DefaultInGameHeaderController;
import com.zaldedex.sportacular.component.DefaultMiscGameInfoController;
import com.zaldedex.sportacular.component.GameDetailsRootModule;
import com.zaldedex.sportacular.component.SoccerEventsController;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;

/**
 * Controller for Soccer in-progress details.
 *
 */
public class SoccerInGameDetailsController extends GameDetailsRootModule {

    private DefaultInGameHeaderController headerController;
    private SoccerEventsController eventsController;
    private DefaultPicksModuleComponent picksController;
    private DefaultMiscGameInfoController miscGameInfoController;

    /**
     * Main constructor.
     *
     * @param sActivity The container activity.
     * @param gameMVO   The game in play.
     * @param layout    The parent view to use for the details view.
     */
    public SoccerInGameDetailsController(SportacularActivity sActivity, Game gameMVO, ViewGroup layout) {
        // init reads the inherited layout, so it must run after super has received it.
        super(sActivity, layout);
        init(sActivity, gameMVO);
    }

    /**
     * Initializes the various components controlling this view.
     *
     * @param sActivity The parent activity for this view.
     * @param gameMVO   The game in play.
     */
    private void init(SportacularActivity sActivity, Game gameMVO) {
        // The in-progress view uses the in-game header and replaces news with misc game info.
        this.headerController = new DefaultInGameHeaderController(sActivity, gameMVO);
        this.eventsController = new SoccerEventsController(sActivity, gameMVO);
        this.picksController = new DefaultPicksModuleComponent(sActivity, gameMVO);
        this.miscGameInfoController = new DefaultMiscGameInfoController(sActivity, gameMVO);

        // Children are appended in this order, which fixes their order in the parent: header,
        // events, picks, misc info.
        layout.addView(this.headerController.getView());
        layout.addView(this.eventsController.getView());
        layout.addView(this.picksController.getView());
        layout.addView(this.miscGameInfoController.getView());
    }

    /**
     * Adds game-specific details to the view.
     *
     * @param gameDetails The details object.
     */
    @Override
    public void displayDetails(GameDetails gameDetails) {
        // Only header, events and misc info are refreshed with the details. The picks component
        // keeps what it built from the game in its constructor.
        this.headerController.render(gameDetails);
        this.eventsController.render(gameDetails);
        this.miscGameInfoController.render(gameDetails);
    }
}
