/*
 * Hockey version of the game stats component, typed on HockeyGameStats: it fetches an NHL box
 * score by game id through the web DAO and builds an NHLStatsModule, with the constructors only
 * forwarding to DefaultGameStatsComponent.
 */
package com.zaldedex.sportacular.component.game;

import android.app.Activity;
import android.util.AttributeSet;

import com.zaldedex.sportacular.component.nhl.NHLStatsModule;
import com.yahoo.citizen.vdata.data.nhl.NHLBoxScoreMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

/**
 *  Hockey subclass of default stats component
 */
public class NHLStatsComponent extends DefaultGameStatsComponent<NHLBoxScoreMVO.HockeyGameStats> {

    public NHLStatsComponent(Activity sActivity, GameYVO game) {
        super(sActivity, game);
    }

    public NHLStatsComponent(Activity sActivity, AttributeSet attrs, GameYVO game) {
        super(sActivity, attrs, game);
    }

    public NHLStatsComponent(Activity sActivity, AttributeSet attrs, int defStyle, GameYVO game) {
        super(sActivity, attrs, defStyle, game);
    }

    @Override
    protected NHLBoxScoreMVO getBoxScore(GameYVO game) throws Exception {
        // As in the football component, only the game id is sent; the DAO's exceptions propagate
        // unchanged.
        return this.getWebDao().getNHLBoxScore(game.getGameId(), false);
    }

    @Override
    protected NHLStatsModule buildStatsModule(GameYVO game) {
        return new NHLStatsModule(this.getSportacularActivity(), game);
    }
}
