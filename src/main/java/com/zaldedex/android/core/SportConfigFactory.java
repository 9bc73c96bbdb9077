/*
 * Looks up a CoreSportConfig by numeric id or by Sport, and lists the sport names.
 */
package com.zaldedex.android.core;

public interface SportConfigFactory {

	CoreSportConfig getConfig(long id);
	
	CoreSportConfig getConfig(Sport sport);
	
	String[] getSportNames();
}
