/*
 * League news event about one team that adds a title.
 */
package com.zaldedex.sportacular.data.alert;

import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;

import java.util.Collections;
import java.util.Set;

public class TeamNewsEvent extends LeagueNewsEvent {

    private final String mTitle;

    public TeamNewsEvent( AlertTypeServer type, String title, String message,
			long timestamp, String articleId, Sport sport, String topic) {
        super(type, message, timestamp, articleId, sport, topic);
        mTitle = title;
        
    }

    /**
     * Returns an empty set again, as LeagueNewsEvent does, so callers get no league symbols.
     */
    @Override
    public Set<String> getSportSymbols() {
        return Collections.emptySet();
    }

    public String getTitle() {
        return mTitle;
    }
}
