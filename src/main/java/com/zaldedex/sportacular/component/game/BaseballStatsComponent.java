/*
 * Supplies the baseball pieces to the generic game stats component: getBoxScore fetches the game's
 * box score through the web DAO, and buildStatsModule makes the BaseballStatsModule that shows it.
 * The constructors only forward their arguments to DefaultGameStatsComponent.
 */
package com.zaldedex.sportacular.component.game;

import android.app.Activity;
import android.util.AttributeSet;

import com.zaldedex.sportacular.component.mlb.BaseballStatsModule;
import com.yahoo.citizen.vdata.data.mlb.BaseballBoxScore;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

/**
 *  Baseball subclass of default stats component
 */
public class BaseballStatsComponent extends DefaultGameStatsComponent<BaseballBoxScore.BaseballGameStats> {

    public BaseballStatsComponent(Activity sActivity, GameYVO game) {
        super(sActivity, game);
    }

    public BaseballStatsComponent(Activity sActivity, AttributeSet attrs, GameYVO game) {
        super(sActivity, attrs, game);
    }

    public BaseballStatsComponent(Activity sActivity, AttributeSet attrs, int defStyle, GameYVO game) {
        super(sActivity, attrs, defStyle, game);
    }

    @Override
    protected BaseballBoxScore getBoxScore(GameYVO game) throws Exception {
        // Passes the whole game object, not just its id as the football and hockey versions do;
        // any exception from the fetch propagates.
        return this.getWebDao().getBaseballBoxScore(game, false);
    }

    @Override
    protected BaseballStatsModule buildStatsModule(GameYVO game) {
        return new BaseballStatsModule(this.getSportacularActivity(), game);
    }
}
