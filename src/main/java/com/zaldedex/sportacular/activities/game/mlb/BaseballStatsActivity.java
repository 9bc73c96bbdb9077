/*
 * Baseball version of the game stats screen: DefaultGameStatsActivity, typed to BaseballGameStats,
 * loads its box score through WebDao.sendGetBaseballBoxScore and displays it with a
 * BaseballStatsModule built on this activity.
 */
package com.zaldedex.sportacular.activities.game.mlb;

import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameStatsActivity;
import com.zaldedex.sportacular.component.mlb.BaseballStatsModule;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.data.mlb.BaseballBoxScore;

public class BaseballStatsActivity extends DefaultGameStatsActivity<BaseballBoxScore.BaseballGameStats> {

    @Override
    protected BaseballBoxScore getBoxScore(Sportacular app, Game game) throws Exception {
        // Exceptions from the web call propagate to the base class caller.
        return WebDao.sendGetBaseballBoxScore(app, game);
    }

    @Override
    protected BaseballStatsModule buildStatsModule() {
        return new BaseballStatsModule(this);
    }

}
