/*
 * Analytics logging contract: events by tag with an optional key/value pair or parameter map,
 * team-tagged variants of these, exceptions, a tsrc value, and flush.
 */
package com.yahoo.citizen.android.core.tracking;

import com.yahoo.citizen.vdata.data.Team;

import java.util.Map;

public interface Tracker {
    
	void logEvent(String tag);
	
	void logEvent(String tag, String key, String value);
	
	void logEvent(String tag, Map<String, ?> params);
	
	void logException(Throwable exception);
	
	void logTeamEvent(String tag, Team team);
	
	void logTeamEvent(String tag, Team team, String key, String value);
	
	void logTeamEvent(String tag, Team team, Map<String, ?> params);
	
	String getTsrc();
	
	void flush();
	
}
