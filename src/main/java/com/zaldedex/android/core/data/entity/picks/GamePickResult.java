/*
 * Holds one pick for one game along with the game's period and scores, read from and written back
 * to JSON under the same keys. Scores are stored as strings and parsed to integers only when
 * isCorrectPick or getWinner compare them, so a score that is not a number makes those calls throw
 * NumberFormatException. isFinal looks for "final" anywhere in the period text, ignoring case.
 */
package com.zaldedex.android.core.data.entity.picks;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

import java.util.Locale;

public class GamePickResult extends BaseObject implements JSONSerializable {
	private long pickId;
	private long awayId;
	private long homeId;
	private String period;
	private String awayTeamAbbrev;
	private String homeTeamAbbrev;
	private String awayScore;
	private String homeScore;


	public boolean isFinal() {
		return period.toLowerCase(Locale.ROOT).contains("final");
	}

	/**
	 * A tie of identical score strings is never correct and is decided without parsing. Otherwise
	 * the pick counts as away only when pickId equals awayId, and as home in every other case,
	 * even when pickId matches neither team. For example, if away is picked with scores "3" and
	 * "1", the result is true.
	 */
	public boolean isCorrectPick() {
		boolean isCorrect = false;

		if (!awayScore.equals(homeScore)) {
			if (pickId == awayId) {
				// Away team picked
				if (getAwayScoreAsInt() > getHomeScoreAsInt()) {
					isCorrect = true;
				}
			}
			else {
				// Home team picked
				if (getHomeScoreAsInt() > getAwayScoreAsInt()) {
					isCorrect = true;
				}
			}
		}

		return isCorrect;
	}

	/**
	 * @return The team that was picked
	 */
	public AwayHome getTeamPicked() {
		// Any pickId other than awayId reports HOME, including the 0 left by a missing PickTeamID.
		return pickId == awayId ? AwayHome.AWAY : AwayHome.HOME;
	}

	/**
	 * @return The team that won the game
	 */
	public AwayHome getWinner() {
		// A tie reports HOME, because only a strictly greater away score gives AWAY.
		return getAwayScoreAsInt() > getHomeScoreAsInt() ? AwayHome.AWAY : AwayHome.HOME;
	}

	private Integer getAwayScoreAsInt() {
		return Integer.valueOf(awayScore);
	}

	private Integer getHomeScoreAsInt() {
		return Integer.valueOf(homeScore);
	}

	public long getAwayId() {
		return awayId;
	}

	public String getAwayTeamAbbrev() {
		return awayTeamAbbrev;
	}

	public String getAwayScore() {
		return awayScore;
	}

	public long getHomeId() {
		return homeId;
	}

	public String getHomeTeamAbbrev() {
		return homeTeamAbbrev;
	}

	public String getHomeScore() {
		return homeScore;
	}

	@Override
	public String toString() {
		return "GamePickResult [pickId=" + pickId + ", awayId=" + awayId + ", homeId=" + homeId + ", awayTeamAbbrev="
				+ awayTeamAbbrev + ", homeTeamAbbrev=" + homeTeamAbbrev + ", awayScore=" + awayScore + ", homeScore="
				+ homeScore + "]";
	}


	/* ************************************************************
	 *
	 *   J S   S E R I A L I Z A B L E   M E T H O D S
	 *
	 ************************************************************ */

	@Override
	public boolean fromJSON(JSONObject json) {
		// Each read passes a default to JSUtl: 0 for ids, "" for text, and "0" for the scores, so
		// a missing score still parses as zero. The method returns true whatever the input holds.
		pickId = JSUtl.getLong(json, "PickTeamID", 0L);
		awayId = JSUtl.getLong(json, "AwayTeamID", 0L);
		homeId = JSUtl.getLong(json, "HomeTeamID", 0L);
		period = JSUtl.getString(json, "Period", "");
		awayTeamAbbrev = JSUtl.getString(json, "AwayTeamAbbrev", "");
		homeTeamAbbrev = JSUtl.getString(json, "HomeTeamAbbrev", "");
		awayScore = JSUtl.getString(json, "AwayScore", "0");
		homeScore = JSUtl.getString(json, "HomeScore", "0");
		return true;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		// Writes the same eight keys that fromJSON reads, so a round trip restores every field.
		JSUtl.putLong(json, "PickTeamID", pickId);
		JSUtl.putLong(json, "AwayTeamID", awayId);
		JSUtl.putLong(json, "HomeTeamID", homeId);
		JSUtl.putString(json, "Period", period);
		JSUtl.putString(json, "AwayTeamAbbrev", awayTeamAbbrev);
		JSUtl.putString(json, "HomeTeamAbbrev", homeTeamAbbrev);
		JSUtl.putString(json, "AwayScore", awayScore);
		JSUtl.putString(json, "HomeScore", homeScore);
		return json;
	}

}
