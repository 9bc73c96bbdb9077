/*
 * Football version of the game stats screen: DefaultGameStatsActivity, typed to FootballGameStats,
 * loads its box score through WebDao.sendGetFootballBoxScore and displays it with a
 * FootballStatsModule built on this activity.
 */
package com.zaldedex.sportacular.activities.game.nfl;

import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameStatsActivity;
import com.zaldedex.sportacular.component.nfl.FootballStatsModule;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.data.football.FootballBoxScore;

public class FootballStatsActivity extends DefaultGameStatsActivity<FootballBoxScore.FootballGameStats> {

    @Override
    protected FootballBoxScore getBoxScore(Sportacular app, Game game) throws Exception {
        // Exceptions from the web call propagate to the base class caller.
        return WebDao.sendGetFootballBoxScore(app, game);
    }

    @Override
    protected FootballStatsModule buildStatsModule() {
        return new FootballStatsModule(this);
    }

}
