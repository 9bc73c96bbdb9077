/*
 * Assembles the finished-game football details screen. init builds six sub-views from the Game and
 * stacks them in the layout. displayDetails later passes each new GameDetails to the header, line
 * score, news and leaders views. The scoring plays and picks components are only created and
 * attached here and get no GameDetails from this class. Compared with the in-game screen, it has
 * no field view and shows news instead.
 */
package com.zaldedex.sportacular.component.nfl;

import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.core.picks.view.DefaultPicksModuleComponent;
import com.zaldedex.sportacular.component.DefaultGameDetailsHeaderController;
import com.zaldedex.sportacular.component.DefaultGameDetailsNewsController;
import com.zaldedex.sportacular.component.DefaultLineScoreController;
import com.zaldedex.sportacular.component.FootballLeadersModule;
import com.zaldedex.sportacular.component.FootballScoringPlaysModuleComponent;
import com.zaldedex.sportacular.component.GameDetailsRootModule;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;

public class FootballPostGameDetailsController extends GameDetailsRootModule
{
    private DefaultGameDetailsHeaderController headerController;
    private DefaultLineScoreController lineScoreController;
    private DefaultPicksModuleComponent picksComponent;
    private FootballLeadersModule leadersModule;
    private FootballScoringPlaysModuleComponent scoringPlaysComponent;
    private DefaultGameDetailsNewsController newsController;
    
    public FootballPostGameDetailsController(SportacularActivity activity, Game game, ViewGroup layout)
    {
        super(activity, layout);
        init(activity, game);
    }

    private void init(SportacularActivity activity, Game game)
    {
        // Called once from the constructor, after super has received the layout that init appends
        // to.
        headerController = new DefaultGameDetailsHeaderController(activity, game);
        lineScoreController = new DefaultLineScoreController(activity, game);
        newsController = new DefaultGameDetailsNewsController(activity, game);
        leadersModule = new FootballLeadersModule(activity, game);
        scoringPlaysComponent = new FootballScoringPlaysModuleComponent(activity, game);
        picksComponent = new DefaultPicksModuleComponent(activity, game);
        
        // Views appear in the order added: header, line score, news, leaders, scoring plays,
        // picks.
        layout.addView(headerController.getView());
        layout.addView(lineScoreController.getView());
        layout.addView(newsController.getView());
        layout.addView(leadersModule.getView());
        layout.addView(scoringPlaysComponent.getView());
        layout.addView(picksComponent.getView());
    }
    
    @Override
    public void displayDetails(GameDetails gameDetails)
    {
        headerController.render(gameDetails);
        lineScoreController.render(gameDetails);
        newsController.render(gameDetails);
        leadersModule.updateGameDetails(gameDetails);
    }
}
