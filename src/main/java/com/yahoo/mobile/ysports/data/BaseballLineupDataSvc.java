/*
 * A lineup service for a baseball game. obtainKey packs the game id and the pregame flag into a
 * key, and fetchData reads both back to ask the web DAO for the lineup.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.mlb.BaseballGameLineup;

public class BaseballLineupDataSvc extends BaseDataSvc<BaseballGameLineup> {

    private static final String GAME_ID = "gameId";
    private static final String ISPREGAME_ID = "isPregame";
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    @Override
    protected BaseballGameLineup fetchData(final DataKey dataKey) throws Exception {
        final String gameCsnId = (String) dataKey.getValue(GAME_ID);
        // Unboxing expects a key from obtainKey; a key without isPregame throws
        // NullPointerException here.
        final boolean isPregame = (Boolean) dataKey.getValue(ISPREGAME_ID);
        return webDao.get().getBaseballLineup(gameCsnId, isPregame, false);
    }

    public DataKey obtainKey(final String gameCsnId, final boolean isPregame) {
        return obtainDataKey(GAME_ID, gameCsnId, ISPREGAME_ID, isPregame);
    }
}
