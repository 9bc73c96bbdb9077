/*
 * Assembles the in-game football details screen from seven sub-views stacked in one layout, then
 * passes each new GameDetails to them. The constructor builds and attaches every sub-controller
 * once through init. displayDetails may then be called repeatedly as details arrive. Each call
 * re-renders the header, line score, field, leaders, scoring plays and misc info from the same
 * object. The picks component is only created and attached; displayDetails passes it nothing.
 */
package com.zaldedex.sportacular.component.nfl;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.picks.view.DefaultPicksModuleComponent;
import com.zaldedex.sportacular.component.DefaultInGameHeaderController;
import com.zaldedex.sportacular.component.DefaultLineScoreController;
import com.zaldedex.sportacular.component.DefaultMiscGameInfoController;
import com.zaldedex.sportacular.component.FootballLeadersModule;
import com.zaldedex.sportacular.component.FootballScoringPlaysModuleComponent;
import com.zaldedex.sportacular.component.GameDetailsRootModule;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;

public class FootballInGameDetailsController extends GameDetailsRootModule {
    private DefaultInGameHeaderController    headerController;
    private DefaultLineScoreController       lineScoreController;
    private DefaultMiscGameInfoController    miscGameInfoController;
    private FootballScoringPlaysModuleComponent      scoringPlaysComponent;
    private NFLInGameFieldController          fieldController;
    private FootballLeadersModule             leadersModule;
    
    // Picks
    private DefaultPicksModuleComponent pickemComponent;
    
    public FootballInGameDetailsController(SportacularActivity activity, Game game, ViewGroup layout) {
        super(activity, layout);
        init(activity, game);
    }

    /**
     * Init sub controllers, and display
     * 
     * @param activity
     * @param game
     */
    private void init(SportacularActivity activity, Game game) {
        // Sub-controllers are built from the starting Game. The field controller takes no game and
        // stays hidden until it renders in-game details.
        headerController = new DefaultInGameHeaderController(activity, game);
        lineScoreController = new DefaultLineScoreController(activity, game);
        fieldController = new NFLInGameFieldController(activity);
        leadersModule = new FootballLeadersModule(activity, game);
        scoringPlaysComponent = new FootballScoringPlaysModuleComponent(activity, game);
        pickemComponent = new DefaultPicksModuleComponent(activity, game);
        miscGameInfoController = new DefaultMiscGameInfoController(activity, game);
        
        // The order of these addView calls sets the top-to-bottom order on screen, so moving a
        // module means moving its line here.
        layout.addView(headerController.getView());
        layout.addView(lineScoreController.getView());
        layout.addView(fieldController.getView());
        layout.addView(leadersModule.getView());
        layout.addView(scoringPlaysComponent.getView());
        layout.addView(pickemComponent.getView());
        layout.addView(miscGameInfoController.getView());
    }

    @Override
    public void displayDetails(GameDetails gameDetails) {
        // Each call is independent and sends the same GameDetails to every sub-controller. Only
        // the field controller catches and logs its own failures.
        headerController.render(gameDetails);
        lineScoreController.render(gameDetails);
        fieldController.render(gameDetails);
        leadersModule.updateGameDetails(gameDetails);
        scoringPlaysComponent.update(gameDetails);
        miscGameInfoController.render(gameDetails);
   }
}
