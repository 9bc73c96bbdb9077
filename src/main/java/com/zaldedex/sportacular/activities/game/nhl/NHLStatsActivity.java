/*
 * Supplies the hockey-specific parts of a DefaultGameStatsActivity: a box score fetched over the
 * web by the game's id, and an NHLStatsModule built around this activity.
 */
package com.zaldedex.sportacular.activities.game.nhl;

import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameStatsActivity;
import com.zaldedex.sportacular.component.nhl.NHLStatsModule;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.data.nhl.NHLBoxScore;

public class NHLStatsActivity extends DefaultGameStatsActivity<NHLBoxScore.HockeyGameStats> {

    @Override
    protected NHLBoxScore getBoxScore(Sportacular app, Game g) throws Exception {
        // Any exception from the web call propagates unchanged to the base class that called this
        // method.
        return WebDao.sendGetNHLBoxScore(app, g.getGameId());
    }

    @Override
    protected NHLStatsModule buildStatsModule() {
        return new NHLStatsModule(this);
    }


}
