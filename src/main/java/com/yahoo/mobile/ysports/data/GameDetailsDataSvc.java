/*
 * Fetches a game's details by its id, with keys that hold only that id.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

/**
 * service class to fetch game details data
 */
@ContextSingleton
public class GameDetailsDataSvc extends BaseDataSvc<GameYVO> {

	 // An explicit list of keys
    private static final String GAME_ID = "gameId";


    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    @Override
    protected GameYVO fetchData(DataKey aKey) throws Exception {
        String gameCsnId = (String) aKey.getValue(GAME_ID);
        return webDao.get().getGameDetailsYvo(gameCsnId, true);
    }
    
    /**
     * A single gameId pair, so every request for the same id builds the same key string in this
     * service.
     */
    public DataKey obtainKey(String gameCsnId) {
        return obtainDataKey(GAME_ID, gameCsnId);
    }
}
