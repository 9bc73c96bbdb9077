/*
 * Holds one golfer's row in a tournament's results and converts it to and from a JSONObject with
 * thirteen matching keys. GolfTournamentResults creates these through its item builder and fills
 * each from one "GolfTournamentResult" entry. fromJSON overwrites every field, with null for
 * missing strings and 0 for missing numbers, and succeeds only when a player name was read. toJSON
 * writes the same keys back. The setters let a caller change any field before it is serialized
 * again.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;

import org.json.JSONObject;

public class GolferResult extends BaseObject implements JSONSerializable {

	private String playerName;

	/**
	 * Kept as a string exactly as received, not as a number, so it can be shown directly.
	 */
	private String position;

	private String status;

	private String currentRound;

	/**
	 * Both the current round and the hole within it are stored as strings, not parsed.
	 */
	private String currentRoundHole;

	private String teeTime;

	/**
	 * Each round score uses 0 as its default, so a round with no key cannot be told apart from a
	 * score of 0.
	 */
	private int round1;

	private int round2;

	private int round3;

	private int round4;

	private int round5;

	/**
	 * Read from the "Total" key, not summed from round1 to round5. Changing a round through a
	 * setter therefore leaves total unchanged.
	 */
	private int total;

	/**
	 * Winnings uses 0.0 as its default when the key is missing.
	 */
	private double winnings;

	@Override
	public boolean fromJSON(JSONObject jsonObj) {
		boolean isFromJSON = false;

		try {

			playerName = JSUtl.getString(jsonObj, "PlayerName", null);
			position = JSUtl.getString(jsonObj, "Position", null);
			status = JSUtl.getString(jsonObj, "Status", null);
			currentRound = JSUtl.getString(jsonObj, "CurrentRound", null);
			currentRoundHole = JSUtl.getString(jsonObj, "CurrentRoundHole",
					null);
			teeTime = JSUtl.getString(jsonObj, "TeeTime", null);
			round1 = JSUtl.getInt(jsonObj, "Round1", 0);
			round2 = JSUtl.getInt(jsonObj, "Round2", 0);
			round3 = JSUtl.getInt(jsonObj, "Round3", 0);
			round4 = JSUtl.getInt(jsonObj, "Round4", 0);
			round5 = JSUtl.getInt(jsonObj, "Round5", 0);
			total = JSUtl.getInt(jsonObj, "Total", 0);
			winnings = JSUtl.getDouble(jsonObj, "Winnings", 0.0);

			// Only the name decides success. A row carrying scores but no PlayerName still fills
			// the fields but returns false, so the builder's caller sees a failed item.
			if (!StrUtl.isEmpty(playerName)) {
				isFromJSON = true;
			}

		} catch (Exception e) {
			// Fields assigned before an exception keep their new values. The result stays false.
			log().error(e);
		}

		return isFromJSON;
	}

	@Override
	public JSONObject toJSON() {
		// The object is always returned. After an exception it holds just the keys written before
		// it.
		JSONObject jsonObj = new JSONObject();

		try {

			JSUtl.putString(jsonObj, "PlayerName", playerName);
			JSUtl.putString(jsonObj, "Position", position);
			JSUtl.putString(jsonObj, "Status", status);
			JSUtl.putString(jsonObj, "CurrentRound", currentRound);
			JSUtl.putString(jsonObj, "CurrentRoundHole", currentRoundHole);
			JSUtl.putString(jsonObj, "TeeTime", teeTime);
			JSUtl.putInt(jsonObj, "Round1", round1);
			JSUtl.putInt(jsonObj, "Round2", round2);
			JSUtl.putInt(jsonObj, "Round3", round3);
			JSUtl.putInt(jsonObj, "Round4", round4);
			JSUtl.putInt(jsonObj, "Round5", round5);
			JSUtl.putInt(jsonObj, "Total", total);
			JSUtl.putDouble(jsonObj, "Winnings", winnings);

		} catch (Exception e) {
			log().error(e);
		}

		return jsonObj;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCurrentRound() {
		return currentRound;
	}

	public void setCurrentRound(String currentRound) {
		this.currentRound = currentRound;
	}

	public String getCurrentRoundHole() {
		return currentRoundHole;
	}

	public void setCurrentRoundHole(String currentRoundHole) {
		this.currentRoundHole = currentRoundHole;
	}

	public String getTeeTime() {
		return teeTime;
	}

	public void setTeeTime(String teeTime) {
		this.teeTime = teeTime;
	}

	public int getRound1() {
		return round1;
	}

	public void setRound1(int round1) {
		this.round1 = round1;
	}

	public int getRound2() {
		return round2;
	}

	public void setRound2(int round2) {
		this.round2 = round2;
	}

	public int getRound3() {
		return round3;
	}

	public void setRound3(int round3) {
		this.round3 = round3;
	}

	public int getRound4() {
		return round4;
	}

	public void setRound4(int round4) {
		this.round4 = round4;
	}

	public int getRound5() {
		return round5;
	}

	public void setRound5(int round5) {
		this.round5 = round5;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public double getWinnings() {
		return winnings;
	}

	public void setWinnings(double winnings) {
		this.winnings = winnings;
	}

	/**
	 * Returns null rather than an array of field values.
	 */
	public String[] getValues() {
		return null;
	}

}
