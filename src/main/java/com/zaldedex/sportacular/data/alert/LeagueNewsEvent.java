/*
 * News alert for a league or topic, keeping the sport and topic in its own fields.
 */
package com.zaldedex.sportacular.data.alert;

import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;

import java.util.Collections;
import java.util.Set;

public class LeagueNewsEvent extends NewsAlertEvent {
	private final Sport mSport;
	private final String mTopic;

	public LeagueNewsEvent(AlertTypeServer type, String message,
			long timeStamp, String articleId, Sport sport, String topic)	{
		// Passes an empty league list; getSportSymbols below returns an empty set instead.
		super(type, message, timeStamp, articleId, "");
		mSport = sport;
		mTopic = topic;
	}

    @Override
    public Set<String> getSportSymbols() {
        return Collections.emptySet();
    }

    public Sport getSport() {
		return mSport;
	}

	public String getTopic() {
		return mTopic;
	}
}
