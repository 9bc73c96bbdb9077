package com.yahoo.mobile.ysports.data;

import com.yahoo.citizen.common.Sport;

public abstract class BoxScoreDataSvc<BOX_SCORE_TYPE> extends BaseDataSvc<BOX_SCORE_TYPE> {
    
    protected static final String GAME_ID = "gameId";
    
    protected String gameCsnId;
    protected Sport sport;

    /**
     * Also stores the game id and sport on this service; the key itself holds only the game id,
     * which fetchData reads from it.
     */
    public DataKey obtainKey(final String gameCsnId, final Sport sport) {

        this.gameCsnId = gameCsnId;
        this.sport = sport;
        
        return obtainDataKey(GAME_ID, gameCsnId);
    }

}
