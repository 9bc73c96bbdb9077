/*
 * Loads a player's stat tables: obtainKey stores the player id under "playerId", and fetchData
 * reads that value back and passes it to the web DAO's getPlayerStatTable.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.table.DataTableGroupMvo;

import java.util.List;

@ContextSingleton
public class PlayerStatTableDataSvc extends BaseDataSvc<List<DataTableGroupMvo>>
{
    private static final String PLAYER_ID = "playerId";
    /**
     * Obtained through Lazy.attain and read with get() only when data is fetched.
     */
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    @Override
    protected List<DataTableGroupMvo> fetchData(DataKey key) throws Exception
    {
        String playerId = (String) key.getValue(PLAYER_ID);
        return webDao.get().getPlayerStatTable(playerId, true);
    }

    public DataKey obtainKey(String playerId)
    {
        return obtainDataKey(PLAYER_ID, playerId);
    }
}
