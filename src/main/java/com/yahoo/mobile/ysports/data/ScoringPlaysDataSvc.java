/*
 * Loads a game's scoring plays: obtainKey stores both the sport and the game id on the key, and
 * fetchData reads both back and passes them to the web DAO's getScoringPlays.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.PeriodPlayDetailsMVO;

import java.util.List;

@ContextSingleton
public class ScoringPlaysDataSvc extends BaseDataSvc<List<PeriodPlayDetailsMVO>>
{
    private static final String GAME_ID = "gameId";
    private static final String SPORT = "sport";
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    @Override
    protected List<PeriodPlayDetailsMVO> fetchData(DataKey key) throws Exception
    {
        String gameCsnId = (String) key.getValue(GAME_ID);
        // The value is the Sport object itself, not a string, so this cast relies on what
        // obtainKey stored.
        Sport sport = (Sport) key.getValue(SPORT);
        return webDao.get().getScoringPlays(sport, gameCsnId, true);
    }

    public DataKey obtainKey(Sport sport, String gameCsnId)
    {
        return obtainDataKey(SPORT, sport, GAME_ID, gameCsnId);
    }
}
