/*
 * Adds a user's rank and the total number of ranked users to the wins/losses score, with both
 * parts read from and written to the same JSONObject. fromJSON and toJSON call the superclass
 * first, so Wins and Losses share one object with TotalUsers and Rank.
 */
package com.yahoo.citizen.vdata.data.picks;

import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

public class GamePickRank extends GamePickScoreMVO {
	protected long totalUsers;
	protected long rank;
	
	public long getRank() {
		return rank;
	}

	public long getTotalUsers() {
		return totalUsers;
	}

	public boolean fromJSON(final JSONObject obj) {
		super.fromJSON(obj);

		// Absent keys leave both values at 0L.
		totalUsers = JSUtl.getLong(obj, "TotalUsers", 0l);
		rank = JSUtl.getLong(obj, "Rank", 0l);
		return true;
	}

	public JSONObject toJSON() {
		JSONObject obj = super.toJSON();
		JSUtl.putLong(obj, "TotalUsers", totalUsers);
		JSUtl.putLong(obj, "Rank", rank);
		return obj;
	}

    public String toString() {
        return "GamePickRank [totalUsers=" + totalUsers + ", rank=" + rank + ", getRank()=" + getRank() + ", getTotalUsers()=" + getTotalUsers() + "]";
    }
}
