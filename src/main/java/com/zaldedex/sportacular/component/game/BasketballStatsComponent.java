/*
 * Basketball counterpart of the baseball component, typed on BasketballGameStats: getBoxScore
 * fetches a basketball box score for the game through the web DAO, and buildStatsModule creates a
 * BasketballStatsModule for it. The three constructors forward unchanged to
 * DefaultGameStatsComponent.
 */
package com.zaldedex.sportacular.component.game;

import android.app.Activity;
import android.util.AttributeSet;

import com.zaldedex.sportacular.component.nba.BasketballStatsModule;
import com.yahoo.citizen.vdata.data.basketball.BasketballBoxScore;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

/**
 *  Basketball subclass of default stats component
 */
public class BasketballStatsComponent extends DefaultGameStatsComponent<BasketballBoxScore.BasketballGameStats> {

    public BasketballStatsComponent(Activity sActivity, GameYVO game) {
        super(sActivity, game);
    }

    public BasketballStatsComponent(Activity sActivity, AttributeSet attrs, GameYVO game) {
        super(sActivity, attrs, game);
    }

    public BasketballStatsComponent(Activity sActivity, AttributeSet attrs, int defStyle, GameYVO game) {
        super(sActivity, attrs, defStyle, game);
    }

    @Override
    protected BasketballBoxScore getBoxScore(GameYVO game) throws Exception {
        // Like the baseball version, this hands the DAO the whole game object; exceptions from the
        // fetch propagate to the caller.
        return this.getWebDao().getBasketballBoxScore(game, false);
    }

    @Override
    protected BasketballStatsModule buildStatsModule(GameYVO game) {
        return new BasketballStatsModule(this.getSportacularActivity(), game);
    }
}
