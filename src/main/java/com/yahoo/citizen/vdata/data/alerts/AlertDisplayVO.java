/*
 * Immutable display row for one alert: its type, a readable target label, the sports it belongs to
 * and the subscription id used to act on it.
 */
package com.yahoo.citizen.vdata.data.alerts;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.Sport;

import java.util.EnumSet;
import java.util.Set;

public class AlertDisplayVO extends BaseObject {
	private final AlertTypeServer alertType;
	private final String target;
	/**
	 * Stored as given, not copied.
	 */
	private final Set<Sport> sports;
	private final long subscriptionId;

	public AlertDisplayVO(AlertTypeServer alertType, String target, Set<Sport> sports, long subscriptionId) {
		this.alertType = alertType;
		this.target = target;
		this.sports = sports;
		this.subscriptionId = subscriptionId;
	}
	
	/**
	 * Wraps one sport id in a single-element EnumSet. EnumSet.of throws NullPointerException if
	 * Sport.getSport yields null for the id.
	 */
	public AlertDisplayVO(AlertTypeServer alertType, String target, long sportId, long subscriptionId) {
		this(alertType, target, EnumSet.of(Sport.getSport(sportId)), subscriptionId);
	}
	public AlertTypeServer getAlertType() {
		return alertType;
	}
	public Set<Sport> getSports() {
		return sports;
	}

	public String getTarget() {
		return target;
	}

	public long getSubscriptionId() {
		return subscriptionId;
	}
	
	@Override
	public String toString() {
		return "AlertDisplayVO [alertType=" + alertType + ", target=" + target
				+ ", sports=" + sports + ", subscriptionId=" + subscriptionId
				+ "]";
	}
}
