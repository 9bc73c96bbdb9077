/*
 * Per-sport configuration contract: identifiers, league symbol and display names, active state,
 * scores context and function, and feature flags for teams, time, news and record format.
 */
package com.zaldedex.android.core;

import com.zaldedex.sportacular.data.ScoresContextType;

public interface CoreSportConfig {
	
	public boolean isCollectionOfSports();
	public int getSportId();
	public String getCSNLeagueSymbol();
	public String getShortName();
	public String getLongName();
	public boolean isActive();
	public ScoresContextType getScoresContextType();
	public String getScoresFunction();
	public Sport getSport();

	public boolean isNCAA();

	boolean isSoccer();

	public boolean hasTeams();

	public int getSelectSportsIcon();
	
	public boolean has3FieldRecord();

	public boolean hasTime();
	
	public boolean hasNews();
}
