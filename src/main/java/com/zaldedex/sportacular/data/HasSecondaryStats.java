/*
 * Adds player position, team name, jersey number and a second value row.
 */
package com.zaldedex.sportacular.data;

public interface HasSecondaryStats extends HasStats
{
	String getPosition();
	String getTeamName();
	String getJerseyNumber();
	String[] getValuesSecondary();
}
