/*
 * A box score service for baseball. fetchData reads the game id from a key built by the parent's
 * obtainKey and loads the box score through the web DAO.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.mlb.BaseballBoxScore;

@ContextSingleton
public class BaseballBoxScoreDataSvc extends BoxScoreDataSvc<BaseballBoxScore> {

    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    /**
     * Uses the game id held in the key.
     */
    @Override
    protected BaseballBoxScore fetchData(final DataKey<BaseballBoxScore> key) throws Exception {        
        return webDao.get().getBaseballBoxScore((String) key.getValue(GAME_ID), false);
    }
    
}
