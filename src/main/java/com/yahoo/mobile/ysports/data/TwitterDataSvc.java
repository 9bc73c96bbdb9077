/*
 * Loads posts for one game through the web DAO's getTweets, keyed by game id and capped by an
 * adjustable limit.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.v2.game.TweetsMVO;

public class TwitterDataSvc extends BaseDataSvc<TweetsMVO>
{
    private static final String GAME_ID = "gameId";
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    /**
     * Read at fetch time and not part of the key, so changing it alters later fetches without
     * producing a different key.
     */
    private int limit = 30;

    @Override
    protected TweetsMVO fetchData(DataKey key) throws Exception
    {
        String gameCsnId = (String) key.getValue(GAME_ID);
        return webDao.get().getTweets(gameCsnId, limit);
    }

    public DataKey obtainKey(String gameCsnId)
    {
        return obtainDataKey(GAME_ID, gameCsnId);
    }

    public int getLimit()
    {
        return limit;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

}
