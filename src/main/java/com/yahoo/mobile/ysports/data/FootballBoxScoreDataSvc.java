package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.football.FootballBoxScore;

@ContextSingleton
public class FootballBoxScoreDataSvc extends BoxScoreDataSvc<FootballBoxScore> {

    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    @Override
    protected FootballBoxScore fetchData(DataKey aKey) throws Exception {
        // The game comes from the key, so each key fetches its own box score.
        return webDao.get().getFootballBoxScore((String) aKey.getValue(GAME_ID), false);
    }

}
