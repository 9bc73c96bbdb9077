/*
 * Fills in the two hooks of the generic game stats component for soccer. getBoxScore fetches a
 * soccer box score from the web layer by the game's CSN id, and buildStatsModule creates the
 * soccer module that shows it. The three constructors only forward to the matching superclass
 * constructors.
 */
package com.zaldedex.sportacular.component.game;

import android.app.Activity;
import android.util.AttributeSet;

import com.zaldedex.sportacular.component.soccer.SoccerStatsModule;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.soccer.SoccerBoxScore;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

public class SoccerStatsComponent extends DefaultGameStatsComponent<SoccerBoxScore.SoccerGameStats> {
    
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    
    public SoccerStatsComponent(Activity context, AttributeSet attrs, int defStyle, GameYVO game) {
        super(context, attrs, defStyle, game);
    }

    public SoccerStatsComponent(Activity context, AttributeSet attrs, GameYVO game) {
        super(context, attrs, game);
    }

    public SoccerStatsComponent(Activity context, GameYVO game) {
        super(context, game);
    }

    @Override
    protected SoccerBoxScore getBoxScore(GameYVO game) throws Exception {
        // The box score is looked up by the game's CSN id; any exception from the web call reaches
        // the superclass caller, as the throws clause allows.
        return webDao.get().getSoccerBoxScoreOld(game.getCsnId(), false);
    }

    @Override
    protected SoccerStatsModule buildStatsModule(GameYVO game) {
        return new SoccerStatsModule(getSportacularActivity(), game);
    }

}
