/*
 * Basketball version of the game stats screen: DefaultGameStatsActivity, typed to
 * BasketballGameStats, loads its box score through WebDao.sendGetBasketballBoxScore and displays
 * it with a BasketballStatsModule built on this activity.
 */
package com.zaldedex.sportacular.activities.game.nba;

import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameStatsActivity;
import com.zaldedex.sportacular.component.nba.BasketballStatsModule;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.data.nba.BasketballBoxScore;

public class BasketballStatsActivity extends DefaultGameStatsActivity<BasketballBoxScore.BasketballGameStats> {

    @Override
    protected BasketballBoxScore getBoxScore(Sportacular app, Game game) throws Exception {
        // Exceptions from the web call propagate to the base class caller.
        return WebDao.sendGetBasketballBoxScore(app, game);
    }

    @Override
    protected BasketballStatsModule buildStatsModule() {
        return new BasketballStatsModule(this);
    }

}
