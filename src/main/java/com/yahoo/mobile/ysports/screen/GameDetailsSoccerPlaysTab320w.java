/*
 * Shows a single soccer plays view: setDataContext only stores the id, and onRender passes it to
 * the plays view and asks it to load. This screen fetches no data of its own; until an id is set,
 * rendering fails with FAIL_GONE_RETRY, and refresh is handed straight to the plays view.
 */
package com.yahoo.mobile.ysports.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zaldedex.sportacular.R;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.plays.SoccerPlays320w;

public class GameDetailsSoccerPlaysTab320w extends BaseScreenLinearLayout {

    private final SoccerPlays320w plays;

    private String gameId;

    public GameDetailsSoccerPlaysTab320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.screen_plays_soccer, this, true);
        plays = (SoccerPlays320w) findViewById(R.id.gamedetails_soccer_plays);
    }

    @Override
    public void setDataContext(String gameCsnId) {
        // Only stored; no DataKey is obtained here, unlike the other game-details screens.
        this.gameId = gameCsnId;
    }

    @Override
    protected RenderStatus onRender() {
        if (gameId == null) {
            return RenderStatus.FAIL_GONE_RETRY;
        }

        // plays
        plays.setDataContext(gameId);
        plays.doGetDataThenShow();

        return RenderStatus.SUCCESS;
    }

    @Override
    public void onRefresh() {
        // Refresh is delegated entirely to the plays view; there is no ad or tracker call on this
        // screen.
        plays.onRefresh();
    }

}
