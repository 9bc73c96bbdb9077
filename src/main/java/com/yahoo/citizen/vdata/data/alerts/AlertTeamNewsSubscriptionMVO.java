/*
 * Immutable record of one team's news subscription: ids, display name, default sport string and
 * whether the fan is subscribed.
 */
package com.yahoo.citizen.vdata.data.alerts;

import com.yahoo.citizen.common.BaseObject;

public class AlertTeamNewsSubscriptionMVO extends BaseObject {
	private final String teamId;
	private final String yahooIdFull;
	private final String teamName;
	private final String defaultSportModern;
	/**
	 * Set once in the constructor and never changed, so the subscription state of a given instance
	 * is fixed.
	 */
	private final boolean subscribed;
	
	public AlertTeamNewsSubscriptionMVO(final String teamId, final String yahooIdFull, final String teamName, final String defaultSportModern, final boolean subscribed) {
		this.teamId = teamId;
		this.yahooIdFull = yahooIdFull;
		this.teamName = teamName;
		this.defaultSportModern = defaultSportModern;
		this.subscribed = subscribed;
	}
	
	public String getTeamId() { return teamId; }
	public String getYahooIdFull() { return yahooIdFull; }
	public String getTeamName() { return teamName; }
	public String getDefaultSportModern() { return defaultSportModern; }
	public boolean isSubscribed() { return subscribed; }
	
	@Override
	public String toString() {
		return "AlertTeamNewsSubscriptionMVO [teamId=" + teamId + ", yahooIdFull=" + yahooIdFull + ", teamName=" + teamName
				+ ", defaultSportModern=" + defaultSportModern + ", subscribed=" + subscribed + "]";
	}
}
