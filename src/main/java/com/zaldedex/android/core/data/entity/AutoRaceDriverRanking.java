/*
 * Adds a points total to a driver result. The total is read only after the base parse accepts the
 * driver ID, and it is written next to the base keys.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class AutoRaceDriverRanking extends AutoRaceDriverResult {

	private int totalPoints;

	@Override
	public JSONObject toJSON() {
		JSONObject json = super.toJSON();
		JSUtl.putInt(json, "TotalPoints", totalPoints);
		return json;
	}

	@Override
	public boolean fromJSON(JSONObject json) {
		boolean success = false;
		if (super.fromJSON(json)) {
			totalPoints = JSUtl.getInt(json, "TotalPoints", 0);
			success = true;
		}
		return success;
	}

	public int getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}
}
