package com.zaldedex.sportacular.component.nba;

import android.view.View;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.ModuleComponent;
import com.yahoo.citizen.vdata.data.v2.game.BasketballTeamGameStatsYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsBasketballYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

/**
 * 
 * 
 * NBA team stats component
 */
public class NBATeamStatsController extends ModuleComponent {
    private final NBATeamStatsComponent component;

    /**
     * Wraps the stats component in a module titled with the team_stats string. The inner component
     * owns the layout.
     */
    public NBATeamStatsController(SportacularActivity activity, GameYVO game) {
        super(activity, activity.getString(R.string.team_stats));
        this.component = new NBATeamStatsComponent(activity, game);
    }

    /***
     * Update the view to show the latest stats, or hide it when either team has no stats.
     * 
     * @param gameIn
     */
    public void render(GameYVO gameIn) {
        // Only basketball game details are accepted here, and the cast throws for any other type.
        GameDetailsBasketballYVO gameDetails = (GameDetailsBasketballYVO) gameIn;
        BasketballTeamGameStatsYVO homeGameStats = gameDetails.getHomeTeamGameStats();
        BasketballTeamGameStatsYVO awayGameStats = gameDetails.getAwayTeamGameStats();

        // Both teams need stats before anything renders, otherwise the module is hidden. A later
        // render with both teams' stats shows it again.
        if (homeGameStats != null && awayGameStats != null) {
            component.render(gameDetails);
            show();
        } else {
            hide();
        }

    }

    @Override
    protected View getInnerLayout() {
        return component.getView();
    }

}
