/*
 * Holds one region's pick counts for two teams and turns them into percentages and display
 * strings. Every percentage derives from getTeam1Percent, and team 2 gets the remainder, so the
 * two always add up to 100. A 0% share is shown as "--".
 */
package com.yahoo.citizen.vdata.data.picks;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;

public class GamePickRegionTotalMVO extends BaseObject {
	private int regionId;
	private String state;
	private String team1Id;

	private int team1Total;
	private String team2Id;

	private int team2Total;
	
	private static final String NO_VOTES = "--";
	
	public int getRegionId() {
		return regionId;
	}
	
	public String getState() {
		return state;
	}	
	
	public String getTeam1CsnId() {
		return team1Id;
	}
	
	public int getTeam1Total() {
		return team1Total;
	}
	
	public String getTeam2CsnId() {
		return team2Id;
	}

	public int getTeam2Total() {
		return team2Total;
	}
	
	public long getTotal() {
		return team1Total + team2Total;
	}

	public boolean isEven() {
		return team1Total == team2Total;
	}
	
	/**
	 * An even split, including no votes at all, returns 50 without dividing, so a zero total never
	 * reaches the division. Otherwise integer division truncates; for example, 2 to 1 gives 200 /
	 * 3 = 66 for team 1 and 34 for team 2.
	 */
	public int getTeam1Percent() {
		return (int)(isEven() ? 50 : team1Total * 100 / getTotal());
	}

	public int getTeam2Percent() {
		return (100 - getTeam1Percent());
	}
	
	/**
	 * Uses grouping separators from the default locale; for example, 12345 becomes "12,345" in an
	 * English locale.
	 */
	public String getTotalFormatted() {
		return String.format("%,d", getTotal());
	}
	
	public String getTeam1PercentFormatted() {
		return getFormattedPercent(getTeam1Percent());
	}
	
	public String getTeam2PercentFormatted() {
		return getFormattedPercent(getTeam2Percent());
	}

	/**
	 * A team with no votes against one with some gets 0% and is shown as "--"; for example, 0 to 5
	 * yields "--" and "100%".
	 */
	private String getFormattedPercent(final int percent) {
		String pct = String.format("%d%%", percent);
		if(pct.equals("0%")) {
			pct = NO_VOTES;
		}
		return pct;
	}
	
	/**
	 * The zero-total check comes first because getTeam1Percent returns 50 for 0 to 0, which would
	 * otherwise show "50%"; an id matching neither team also yields "--".
	 */
	public String getTeamPercentFormatted(String teamId) {
		return (isEven() && getTotal() == 0) ? NO_VOTES : 
			(StrUtl.equals(teamId, team1Id) ? getTeam1PercentFormatted() : 
				StrUtl.equals(teamId, team2Id) ? getTeam2PercentFormatted() : NO_VOTES);
	}
	
	@Override
	public String toString() {
		return "GamePickRegionTotalMVO [region=" + regionId + ", state=" + state
				+ ", team1Id=" + team1Id + ", team1Total=" + team1Total
				+ ", team2Id=" + team2Id + ", team2Total=" + team2Total + "]";
	}

	
}
