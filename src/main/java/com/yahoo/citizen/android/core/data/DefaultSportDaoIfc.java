/*
 * Contract for reading the default sport and for storing a user's chosen default sport and
 * per-sport conference id.
 */
package com.yahoo.citizen.android.core.data;

import com.yahoo.citizen.common.Sport;

public interface DefaultSportDaoIfc {
	Sport getDefaultSport();
	void setUserDefaultSport(Sport userDefaultSport);
	void setUserDefaultSportConferenceId(Sport sport, Long conferenceId);
	Long getUserActiveSportConferenceId(Sport sport);
}
