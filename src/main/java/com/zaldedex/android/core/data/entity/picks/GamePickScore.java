/*
 * Holds a win/loss tally read from and written to JSON under "Wins" and "Losses", and formats it
 * for display.
 */
package com.zaldedex.android.core.data.entity.picks;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class GamePickScore extends BaseObject implements JSONSerializable {

	protected int wins;
	protected int losses;

	@Override
	public boolean fromJSON(JSONObject json) {
		wins = JSUtl.getInt(json, "Wins", 0);
		losses = JSUtl.getInt(json, "Losses", 0);
		return true;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		JSUtl.putInt(json, "Wins", wins);
		JSUtl.putInt(json, "Losses", losses);
		return json;
	}

	public boolean hasPicks() {
		return wins > 0 || losses > 0;
	}

	public int getWins() {
		return wins;
	}

	public int getLosses() {
		return losses;
	}

	public String getWinLossRecord() {
		return String.format("%,d - %,d", wins, losses);
	}

	public String getScore() {
		// The net score shows its sign and uses locale grouping. For example, 5 wins and 2 losses
		// give "+3", 2 and 5 give "-3", and equal counts give "--" instead of "+0".
		int score = wins - losses;
		return (score == 0) ? "--" : String.format("%+,d", score);
	}

	@Override
	public String toString() {
		return "GamePickScore [wins=" + wins + ", losses=" + losses + "]";
	}



}
