package com.yahoo.mobile.tourneypickem.util;

import android.app.Activity;

import com.yahoo.mobile.tourneypickem.TourneyBracketController;

/**
 * Reloads the bracket config (phase and intervals) periodically, so a phase change is noticed.
 */
public class TourneyBracketConfigRefreshHandler extends TourneyBracketRefreshHandler {

    public TourneyBracketConfigRefreshHandler(Activity activity, TourneyBracketController controller, int messageType) {
        super(activity, controller, messageType);
    }

    @Override
    protected int getIntervalSeconds() {
        return getController().getConfigAutoRefreshIntervalSeconds();
    }

    @Override
    protected void refresh() {
        getController().refreshConfig();
    }
}
