/*
 * Loads a soccer game's plays: obtainKey stores the game id under "gameId", and fetchData reads it
 * back for the web DAO's getSoccerGamePlays.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.soccer.SoccerPlayMVO;

import java.util.List;

public class SoccerPlaysDataSvc extends BaseDataSvc<List<SoccerPlayMVO>>
{

    private static final String GAME_ID = "gameId";
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    @Override
    protected List<SoccerPlayMVO> fetchData(DataKey key) throws Exception
    {
        String gameCsnId = (String) key.getValue(GAME_ID);
        return webDao.get().getSoccerGamePlays(gameCsnId, true);
    }

    public DataKey obtainKey(String gameCsnId)
    {
        return obtainDataKey(GAME_ID, gameCsnId);
    }
}
