/*
 * Record of a triggered alert: which subscription fired, the matcher and event type, when it
 * happened and the game it concerns. Only getters are declared, so nothing in this class fills the
 * fields.
 */
package com.yahoo.citizen.vdata.data.alerts;

import com.yahoo.citizen.common.BaseObject;

import java.util.Date;

/**
 * Indicates an alert was triggered. 
 */
public class AlertMatchMVO extends BaseObject {


	private String alertMatchId;
	/**
	 * Boxed Long, so it can be null, unlike the primitive id in AlertMVO.
	 */
	private Long alertSubscriptionId;
	private String matcherType;
	/**
	 * getWhen returns this same Date object, so a caller that changes it changes the record.
	 */
	private Date when;
	private String eventType;
	private String num1;
	private String gameCsnid;

	public Long getAlertSubscriptionId() {
		return alertSubscriptionId;
	}

	public String getMatcherType() {
		return matcherType;
	}

	public String getEventType() {
		return eventType;
	}

	public String getNum1() {
		return num1;
	}

	public Date getWhen() {
		return when;
	}

	public String getGameCsnid() {
		return gameCsnid;
	}

	public String getAlertMatchId() {
		return alertMatchId;
	}

	@Override
	public String toString() {
		return "AlertMatchMVO [eventType=" + eventType + ", num1=" + num1
				+ ", alertSubscriptionId=" + alertSubscriptionId
				+ ", matcherType=" + matcherType + ", when=" + when
				+ ", gameCsnid=" + gameCsnid + ", alertMatchId=" + alertMatchId
				+ "]";
	}
}
