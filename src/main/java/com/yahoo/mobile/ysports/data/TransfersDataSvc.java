/*
 * Loads soccer transfers for a team: obtainKey stores a sport symbol and a team id, and fetchData
 * reads both back for the web DAO's getSoccerTransfers.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.data.transfers.TransfersMVO;

@ContextSingleton
public class TransfersDataSvc extends BaseDataSvc<TransfersMVO>
{
    private static final String SPORT_SYMBOL = "sportSymbol";
    private static final String TEAM_ID = "teamId";
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    @Override
    protected TransfersMVO fetchData(DataKey key) throws Exception
    {
        String sportSymbol = (String) key.getValue(SPORT_SYMBOL);
        String teamCsnId = (String) key.getValue(TEAM_ID);
        // The third argument is always null from this service.
        return webDao.get().getSoccerTransfers(sportSymbol, teamCsnId, null);
    }

    public DataKey obtainKey(Sport sport, String teamCsnId)
    {
        // A null sport leaves the symbol null, which is still stored under "sportSymbol"; the key
        // keeps the symbol string, not the Sport object.
        String sportSymbol = null;
        if (sport != null)
        {
            sportSymbol = sport.getSportacularSymbolModern();
        }

        return obtainDataKey(SPORT_SYMBOL, sportSymbol, TEAM_ID, teamCsnId);
    }
}
