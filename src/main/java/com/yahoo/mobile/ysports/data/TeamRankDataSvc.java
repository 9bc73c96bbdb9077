/*
 * Loads team stat rankings for a game, grouped in a map by string: obtainKey stores the id under
 * "gameId", and fetchData passes it to getTeamStatRankings.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.TeamStatRankingMVO;

import java.util.List;
import java.util.Map;

@ContextSingleton
public class TeamRankDataSvc extends BaseDataSvc<Map<String, List<TeamStatRankingMVO>>>
{
    private static final String GAME_ID = "gameId";
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    @Override
    protected Map<String, List<TeamStatRankingMVO>> fetchData(DataKey key) throws Exception
    {
        return webDao.get().getTeamStatRankings((String) key.getValue(GAME_ID));
    }

    public DataKey obtainKey(String gameId)
    {
        return obtainDataKey(GAME_ID, gameId);
    }

}
