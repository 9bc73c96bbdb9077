/*
 * Game alert for a live stream that adds a title; it passes null game state, so
 * shouldUseGameStateMvo is false for it.
 */
package com.zaldedex.sportacular.data.alert;

import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

public class LiveStreamEvent extends GameAlertEvent {

    private final String mTitle;

    public LiveStreamEvent(AlertScope scope, AlertTypeServer type,
                           GameMVO game, String title, String message, long timestamp) {
        super(scope, type, message, game, timestamp, null);
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
