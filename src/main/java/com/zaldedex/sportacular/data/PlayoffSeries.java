/*
 * Holds one playoff matchup: ids, names, seeds and series totals for two teams, plus league and
 * winner ids, read from and written to "@"-prefixed JSON keys. Totals stay strings and are parsed
 * only when getDescription compares them. hasTeams matches the pair whatever order the teams are
 * given in.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class PlayoffSeries extends BaseObject implements JSONSerializable {
	private long team1Id;
	private long team1Csnid;
	private String team1Name;
	private String team1Seed;
	/**
	 * Series total kept as text; getDescription parses it with Integer.valueOf.
	 */
	private String team1Total;
	private long team2Id;
	private long team2Csnid;
	private String team2Name;
	private String team2Seed;
	private String team2Total;
	
	private long leagueId;
	private long winner;
	private long winnerCsnid;

	@Override
	public boolean fromJSON(final JSONObject json) {
		boolean success = false;

		// Absent keys default to 0 for ids and an empty string for text; success stays false only
		// if a read throws.
		try {
			team1Id = JSUtl.getLong(json, "@Team1ID", 0);
			team1Csnid = JSUtl.getLong(json, "@Team1CSNID", 0);
			team1Name = JSUtl.getString(json, "@Team1Name", "");
			team1Seed = JSUtl.getString(json, "@Team1Seed", "");
			team1Total = JSUtl.getString(json, "@Team1Total", "");
			
			team2Id = JSUtl.getLong(json, "@Team2ID", 0);
			team2Csnid = JSUtl.getLong(json, "@Team2CSNID", 0);
			team2Name = JSUtl.getString(json, "@Team2Name", "");
			team2Seed = JSUtl.getString(json, "@Team2Seed", "");
			team2Total = JSUtl.getString(json, "@Team2Total", "");
			
			leagueId = JSUtl.getLong(json, "@LeagueID", 0);
			winner = JSUtl.getLong(json, "@Winner", 0);
			winnerCsnid = JSUtl.getLong(json, "@WinnerCSNID", 0);

			success = true;
		} catch (Exception e) {
			log().error(e, "Unable to create PlayoffSeries");
		}

		return success;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject obj = new JSONObject();

		try {
			JSUtl.putLong(obj, "@Team1ID", this.team1Id);
			JSUtl.putLong(obj, "@Team1CSNID", this.team1Csnid);
			JSUtl.putString(obj, "@Team1Name", this.team1Name);
			JSUtl.putString(obj, "@Team1Seed", this.team1Seed);
			JSUtl.putString(obj, "@Team1Total", this.team1Total);
			
			JSUtl.putLong(obj, "@Team2ID", this.team2Id);
			JSUtl.putLong(obj, "@Team2CSNID", this.team2Csnid);
			JSUtl.putString(obj, "@Team2Name", this.team2Name);
			JSUtl.putString(obj, "@Team2Seed", this.team2Seed);
			JSUtl.putString(obj, "@Team2Total", this.team2Total);
			
			JSUtl.putLong(obj, "@LeagueID", this.leagueId);
			JSUtl.putLong(obj, "@Winner", this.winner);
			JSUtl.putLong(obj, "@WinnerCSNID", this.winnerCsnid);
		} catch (Exception e) {
			log().error(e, "Unable to create PlayoffSeries");
		}

		return obj;
	}

	public long getTeam1Id() {
		return team1Id;
	}

	public long getTeam1Csnid() {
		return team1Csnid;
	}

	public String getTeam1Name() {
		return team1Name;
	}

	public String getTeam1Seed() {
		return team1Seed;
	}

	public String getTeam1Total() {
		return team1Total;
	}

	public long getTeam2Id() {
		return team2Id;
	}

	public long getTeam2Csnid() {
		return team2Csnid;
	}

	public String getTeam2Name() {
		return team2Name;
	}

	public String getTeam2Seed() {
		return team2Seed;
	}

	public String getTeam2Total() {
		return team2Total;
	}

	public long getLeagueId() {
		return leagueId;
	}

	public long getWinner() {
		return winner;
	}

	public long getWinnerCsnid() {
		return winnerCsnid;
	}
	
	public String getDescription(){
		
		// Both totals must parse as integers, so the empty-string default throws
		// NumberFormatException. With team1Total "3" and team2Total "1" the first branch names
		// team1 and prints "3-1"; the leader's total always comes first.
		if(Integer.valueOf(team1Total) > Integer.valueOf(team2Total)){
			return String.format("%s lead the series %s-%s", team1Name, team1Total, team2Total);
		}else if(Integer.valueOf(team1Total) < Integer.valueOf(team2Total)){
			return String.format("%s lead the series %s-%s", team2Name, team2Total, team1Total);
		}else{
			// Equal totals such as "2" and "2" give "The series is tied at 2-2".
			return String.format("The series is tied at %s-%s", team1Total, team2Total);
		}
	}
	
	public boolean hasTeams(Long team1Id, Long team2Id){
		// The Long arguments unbox against the long fields, so a null argument throws
		// NullPointerException; order does not matter, so (7, 9) matches a series stored as team1
		// 9 and team2 7.
		return (this.team1Id == team1Id && this.team2Id == team2Id ) ||
			   (this.team1Id == team2Id && this.team2Id == team1Id);
	}

	@Override
	public String toString() {
		return "PlayoffSeries [team1Id=" + team1Id + ", team1Name=" + team1Name + ", team1Seed=" + team1Seed + ", team1Total=" + team1Total + ", team2Id=" + team2Id
				+ ", team2Name=" + team2Name + ", team2Seed=" + team2Seed + ", team2Total=" + team2Total + ", leagueId=" + leagueId + ", winner=" + winner + ", winnerCsnid=" + winnerCsnid
				+ "]";
	}
}
