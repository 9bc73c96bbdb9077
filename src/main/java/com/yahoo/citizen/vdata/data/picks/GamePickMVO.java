/*
 * Holds a game's pick counts for two teams and a draw, plus the team the current user picked, and
 * answers lookups by team id. getTotalByTeamId and getPickStatus both compare an id against
 * team1Id, then team2Id, then the draw id from getDrawId, so the first match wins if two of those
 * ids are equal.
 */
package com.yahoo.citizen.vdata.data.picks;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.PickStatus;

public class GamePickMVO extends BaseObject {
	private String pickTeamId; // The pick the current user has selected

	private String team1Id;
	private long team1Total;
	private String team2Id;
	private long team2Total;

	private long drawTotal;	

	public String getPickTeamId() {
		return pickTeamId;
	}

	public void setPickTeamId(String pickTeamId) {
		this.pickTeamId = pickTeamId;
	}

	public String getTeam1Id() {
		return team1Id;
	}
	
	public void setTeam1Id(String team1Id) {
		this.team1Id = team1Id;
	}
	
	public long getTeam1Total() {
		return team1Total;
	}
	
	public void setTeam1Total(long team1Total) {
		this.team1Total = team1Total;
	}
	
	public String getTeam2Id() {
		return team2Id;
	}
	
	public void setTeam2Id(String team2Id) {
		this.team2Id = team2Id;
	}

	public long getTeam2Total() {
		return team2Total;
	}
	
	public void setTeam2Total(long team2Total) {
		this.team2Total = team2Total;
	}

    /**
     * The draw is not a real team, so it is addressed by the fixed id "-1"; a pickTeamId or teamId
     * of "-1" selects the draw in the lookups below.
     */
    public String getDrawId() {
        return "-1";
    }
	
	public long getDrawTotal() {
		return drawTotal;
	}
	
    public String[] getValues() {
        return null;
    }

	public void setDrawTotal(long drawTotal) {
		this.drawTotal = drawTotal;
	}
	
	/**
	 * Sum of all three counts; for example 10 + 5 + 2 gives 17 picks.
	 */
	public long getTotal() {
		return team1Total + team2Total + drawTotal;
	}

	/**
	 * An id matching none of the three gives 0; for example, with team1Id "A" and team2Id "B", "B"
	 * returns team2Total and "C" returns 0.
	 */
	public long getTotalByTeamId(String teamId) {
		return StrUtl.equals(teamId, team1Id) ? team1Total :
			StrUtl.equals(teamId, team2Id) ? team2Total : 
				StrUtl.equals(teamId, getDrawId()) ? drawTotal : 0l;
	}

    /**
     * Maps the user's pick onto TEAM1, TEAM2 or DRAW in the same order, and onto NONE when it
     * matches none of them.
     */
    public PickStatus getPickStatus() {
        return StrUtl.equals(pickTeamId, team1Id) ?    PickStatus.TEAM1 :
               StrUtl.equals(pickTeamId, team2Id) ?    PickStatus.TEAM2 :
               StrUtl.equals(pickTeamId, getDrawId()) ?PickStatus.DRAW : PickStatus.NONE;
    }
}
