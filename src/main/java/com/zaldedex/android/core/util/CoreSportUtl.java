package com.zaldedex.android.core.util;

import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.CoreSportConfig;
import com.zaldedex.android.core.Sport;

/**
 * CoreSport Utility class for general CoreSport purpose
 */
public class CoreSportUtl {

	/**
	 * @return the CoreSportConfig for the given sport.
	 */
	public static CoreSportConfig config(Sport sport) {
		// Both overloads read the config factory from CSApplicationBase.getInstance_2() on every
		// call; nothing is cached here.
		return CSApplicationBase.getInstance_2().sportConfigFactory().getConfig(sport);
	}
	
	/**
	 * @return the CoreSportConfig for the given sportId.
	 */
	public static CoreSportConfig config(long sportId) {
		return CSApplicationBase.getInstance_2().sportConfigFactory().getConfig(sportId);
	}
	
	/**
	 * @return boolean if game record is 3 fields for losses and ties
	 */
	public static boolean has3FieldRecord(long sportId) {
		// Delegates to the sport's config, so the answer follows whatever config the factory
		// returns for sportId.
		return config(sportId).has3FieldRecord();
	}

	/**
	 * @return the sport id for the given sport
	 */
	public static long sportId(Sport sport) {
		return config(sport).getSportId();
	}

}
