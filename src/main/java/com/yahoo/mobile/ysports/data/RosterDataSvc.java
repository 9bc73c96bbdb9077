/*
 * Loads a team's player roster: obtainKey stores the id under "teamId", and fetchData reads it
 * back for the team web DAO's getTeamRoster.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.TeamWebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.PlayerMVO;

import java.util.List;

@ContextSingleton
public class RosterDataSvc extends BaseDataSvc<List<PlayerMVO>>
{
    private static final String TEAM_ID = "teamId";
    private final Lazy<TeamWebDao> teamWebDao = Lazy.attain(this, TeamWebDao.class);

    @Override
    protected List<PlayerMVO> fetchData(DataKey key) throws Exception
    {
        String teamId = (String) key.getValue(TEAM_ID);
        return teamWebDao.get().getTeamRoster(teamId);
    }

    /**
     * The argument is stored under "teamId", so fetchData treats it as the team id.
     */
    public DataKey obtainKey(String gameCsnId)
    {
        return obtainDataKey(TEAM_ID, gameCsnId);
    }
}
