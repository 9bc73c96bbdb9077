package com.yahoo.mobile.tourneypickem.util;

import android.app.Activity;

import com.yahoo.mobile.tourneypickem.TourneyBracketController;

/**
 * Reloads the bracket games periodically once the bracket is past editing (phase 3), when games
 * are being played and results change.
 */
public class TourneyBracketGamesRefreshHandler extends TourneyBracketRefreshHandler {

    public TourneyBracketGamesRefreshHandler(Activity activity, TourneyBracketController controller, int messageType) {
        super(activity, controller, messageType);
    }

    /**
     * Starts the periodic games refresh only when the bracket is in phase 3.
     */
    public void startRefreshIfNeeded() {
        if (getController().isInitialized() && getController().isPhase3()) {
            startRefresh();
        } else {
            cancelRefresh();
        }
    }

    @Override
    protected int getIntervalSeconds() {
        return getController().getGamesAutoRefreshIntervalSeconds();
    }

    @Override
    protected void refresh() {
        getController().refreshGames();
    }
}
