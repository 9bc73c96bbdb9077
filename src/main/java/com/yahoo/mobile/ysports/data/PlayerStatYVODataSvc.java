/*
 * Loads soccer box-score player statistics for one game through WebDao. obtainKey builds a data
 * key holding the game and sport IDs under fixed names, and fetchData reads them back under the
 * same names to make the request.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.PlayerStatYVO;

import java.util.Collection;

@ContextSingleton
public class PlayerStatYVODataSvc extends BaseDataSvc<Collection<PlayerStatYVO>> {
    private static final String GAME_ID = "gameId";
    private static final String SPORT_ID = "sportId";

    /**
     * The WebDao instance is resolved lazily on the first get call, not when the service is built.
     */
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    @Override
    protected Collection<PlayerStatYVO> fetchData(DataKey key) throws Exception {
        String gameCsnId = (String) key.getValue(GAME_ID);
        String sportId = (String) key.getValue(SPORT_ID);

        // Argument order differs from the key: the sport ID goes first, then the game ID.
        return webDao.get().getSoccerBoxScoreNew(sportId, gameCsnId, true);
    }

    public DataKey obtainKey(String gameCsnId, String sportId) {
        // The names and the order of the two pairs must stay in step with the names fetchData
        // reads.
        return obtainDataKey(GAME_ID, gameCsnId, SPORT_ID, sportId);
    }
}
