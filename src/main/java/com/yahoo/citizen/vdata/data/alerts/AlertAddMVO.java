/*
 * Base for requests that add an alert, holding a matcher type and an event type. The matcher type
 * sets the alert's scope: the three scope checks compare it with the server matcher types of
 * AlertScope constants, and a value that matches none of them makes all three return false.
 * Equality and hashing use both fields and require the same runtime class, so instances of
 * different subclasses are never equal.
 */
package com.yahoo.citizen.vdata.data.alerts;

import com.zaldedex.sportacular.data.alert.AlertScope;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;

public abstract class AlertAddMVO extends BaseObject {
    private String matcherType;
    private String eventType;

    public AlertAddMVO() {
	super();
    }

    /**
     * Only subclasses can set the fields; the public no-argument constructor leaves both null.
     */
    protected AlertAddMVO(String matcherType, String eventType) {
	this.matcherType = matcherType;
	this.eventType = eventType;
    }

    public String getMatcherType() {
	return matcherType;
    }

    public String getEventType() {
	return eventType;
    }
    
    /**
     * 
     * @return true when matcherType == AlertScope.GAME.getServerAlertMatcherType
     */
    public boolean isGameAlert() {
        return StrUtl.equals(this.matcherType, AlertScope.GAME.getServerAlertMatcherType());
    }
    
    /**
     * 
     * @return true when matcherType == AlertScope.TEAM.getServerAlertMatcherType || matcherType == AlertScope.TEAM_NEWS.getServerAlertMatcherType
     */
    public boolean isTeamAlert() {
        return StrUtl.equals(this.matcherType, AlertScope.TEAM.getServerAlertMatcherType())
                || StrUtl.equals(this.matcherType, AlertScope.TEAM_NEWS.getServerAlertMatcherType());
    }
    
    /**
     * 
     * @return true when matcherType == AlertScope.TRENDING.getServerAlertMatcherType || matcherType == AlertScope.LEAGUE.getServerAlertMatcherType
     */
    public boolean isLeagueAlert() {
        return StrUtl.equals(this.matcherType, AlertScope.TRENDING.getServerAlertMatcherType())
                || StrUtl.equals(this.matcherType, AlertScope.LEAGUE.getServerAlertMatcherType());
    }

    @Override
    public String toString() {
	return "AlertAddMVO [matcherType=" + matcherType + ", eventType=" + eventType + "]";
    }

    @Override
    public int hashCode() {
	// Null fields add 0. Both this and equals use the same two fields, so equal objects always
	// hash alike.
	final int prime = 31;
	int result = 1;
	result = prime * result + ((eventType == null) ? 0 : eventType.hashCode());
	result = prime * result + ((matcherType == null) ? 0 : matcherType.hashCode());
	return result;
    }

    @Override
    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	if (obj == null)
	    return false;
	// The getClass check, rather than instanceof, keeps an AlertAddContextIdMVO from equalling an
	// AlertAddContextSymbolMVO even when both hold the same matcher and event types.
	if (getClass() != obj.getClass())
	    return false;
	AlertAddMVO other = (AlertAddMVO) obj;
	// Two null eventTypes count as equal; the same rule applies to matcherType below.
	if (eventType == null) {
	    if (other.eventType != null)
		return false;
	}
	else if (!eventType.equals(other.eventType))
	    return false;
	if (matcherType == null) {
	    if (other.matcherType != null)
		return false;
	}
	else if (!matcherType.equals(other.matcherType))
	    return false;
	return true;
    }
}
