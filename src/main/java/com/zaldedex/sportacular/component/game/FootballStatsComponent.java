/*
 * Football version of the game stats component: it fetches a football box score through the web
 * DAO and builds a FootballStatsModule to show it. Construction and flow stay in
 * DefaultGameStatsComponent, whose constructors it only forwards to.
 */
package com.zaldedex.sportacular.component.game;

import android.app.Activity;
import android.util.AttributeSet;

import com.zaldedex.sportacular.component.nfl.FootballStatsModule;
import com.yahoo.citizen.vdata.data.football.FootballBoxScore;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

/**
 *  Football subclass of default stats component
 */
public class FootballStatsComponent extends DefaultGameStatsComponent<FootballBoxScore.FootballGameStats> {

    public FootballStatsComponent(Activity sActivity, GameYVO game) {
        super(sActivity, game);
    }

    public FootballStatsComponent(Activity sActivity, AttributeSet attrs, GameYVO game) {
        super(sActivity, attrs, game);
    }

    public FootballStatsComponent(Activity sActivity, AttributeSet attrs, int defStyle, GameYVO game) {
        super(sActivity, attrs, defStyle, game);
    }

    @Override
    protected FootballBoxScore getBoxScore(GameYVO game) throws Exception {
        // Keys the lookup by game.getGameId() rather than the game object, so a null game fails
        // here before any fetch.
        return this.getWebDao().getFootballBoxScore(game.getGameId(), false);
    }

    @Override
    protected FootballStatsModule buildStatsModule(GameYVO game) {
        return new FootballStatsModule(this.getSportacularActivity(), game);
    }
}
