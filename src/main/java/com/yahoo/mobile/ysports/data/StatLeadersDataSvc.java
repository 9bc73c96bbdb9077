/*
 * Loads the stat leaders for one game: obtainKey stores the game id under "gameId", and fetchData
 * reads it back and passes it to the web DAO's getStatLeadersByGameId.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.v2.game.StatLeadersYVO;

import java.util.List;

@ContextSingleton
public class StatLeadersDataSvc extends BaseDataSvc<List<StatLeadersYVO>>
{
    private static final String GAME_ID = "gameId";
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    @Override
    protected List<StatLeadersYVO> fetchData(DataKey key) throws Exception
    {
        String gameCsnId = (String) key.getValue(GAME_ID);
        return webDao.get().getStatLeadersByGameId(gameCsnId);
    }

    public DataKey obtainKey(String gameCsnId)
    {
        return obtainDataKey(GAME_ID, gameCsnId);
    }
}
