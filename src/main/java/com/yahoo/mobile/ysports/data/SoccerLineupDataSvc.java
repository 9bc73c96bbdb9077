/*
 * Loads the lineup for one soccer game through WebDao, using a data key that carries only the game
 * ID. obtainKey builds that key, and fetchData reads it back under the same name.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.v2.game.GameLineupSoccerYVO;

@ContextSingleton
public class SoccerLineupDataSvc extends BaseDataSvc<GameLineupSoccerYVO> {
    private static final String GAME_ID = "gameId";

    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    @Override
    protected GameLineupSoccerYVO fetchData(DataKey key) throws Exception {
        String gameCsnId = (String) key.getValue(GAME_ID);

        // Any exception from WebDao propagates to the caller, since fetchData declares throws
        // Exception.
        return webDao.get().getSoccerLineup(gameCsnId, true);
    }

    public DataKey obtainKey(String gameCsnId) {
        return obtainDataKey(GAME_ID, gameCsnId);
    }
}
