/*
 * Fetches and submits the user's pick for a game through PicksWebDao, keyed by the game's id.
 * Submitting a pick also logs a "setGamePick" event with the sport symbol, the game id and the
 * picked team.
 */
package com.zaldedex.sportacular.service;

import com.zaldedex.sportacular.data.webdao.PicksWebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.picks.GamePickMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Map;

@ContextSingleton
public class PicksService {
    private final Lazy<PicksWebDao> picksDao = Lazy.attain(PicksService.this, PicksWebDao.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(PicksService.this, SportTracker.class);

    public GamePickMVO getGamePick(final GameYVO game) throws Exception {
        return picksDao.get().getUserGamePickFanId(game.getGameId());
    }

    public GamePickMVO addGamePick(final GameYVO game, final String teamCsnId) throws Exception {
        // Web call errors propagate to the caller, and because the event is logged only after this
        // returns, a failed pick is never tracked.
        final GamePickMVO gamePick = picksDao.get().addUserGamePickLocationInline(game.getGameId(), teamCsnId);
        final Map<String, Object> params = Maps.newHashMap();
        params.put("sportId", game.getSport().getSportacularSymbolModern());
        params.put("gameId", game.getGameId());
        params.put("teamId", teamCsnId);
        tracker.get().logEventUserAction("setGamePick", params);
        return gamePick;
    }
}
