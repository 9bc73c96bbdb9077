/*
 * Holds one golf tournament's summary and converts it to and from a JSONObject, using the same ten
 * keys in both directions. fromJSON overwrites every field from the JSUtl getters, passing the
 * third argument (0, null, 0.0 or false) as the default, and reports success only when a name was
 * read. toJSON writes those fields back under the same keys. GolfTournamentResults builds on both
 * methods to add a results list.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;
import com.zaldedex.sportacular.data.JSONSerializableWithCollections;

import org.json.JSONObject;

public class GolfTournament extends JSONSerializableWithCollections implements
		JSONSerializable {
	private int id;

	private String name;

	private String courseName;

	private String location;

	private int totalRounds;

	private String startDate;

	private String endDate;

	private double totalPurse;

	private boolean inProgress;

	private int totalPlayers;

	@Override
	public boolean fromJSON(JSONObject json) {
		boolean isFromJSON = false;

		try {
			// Fields are assigned one after another. If an exception interrupts the sequence, the
			// fields already assigned keep their new values while the rest keep their old ones.
			id = JSUtl.getInt(json, "ID", 0);
			name = JSUtl.getString(json, "Name", null);
			courseName = JSUtl.getString(json, "CourseName", null);
			location = JSUtl.getString(json, "Location", null);
			totalRounds = JSUtl.getInt(json, "TotalRounds", 0);
			startDate = JSUtl.getString(json, "StartDate", null);
			endDate = JSUtl.getString(json, "EndDate", null);
			totalPurse = JSUtl.getDouble(json, "TotalPurse", 0.0);
			inProgress = JSUtl.getBoolean(json, "InProgress", false);
			totalPlayers = JSUtl.getInt(json, "TotalPlayers", 0);

			// Success depends only on Name. A record with an ID but an empty or missing Name still
			// fills every field but returns false.
			if (!StrUtl.isEmpty(name)) {
				isFromJSON = true;
			}

		} catch (Exception e) {
			// Any exception is logged and swallowed, so the caller sees only the false result.
			log().error(e);
		}

		return isFromJSON;
	}

	@Override
	public JSONObject toJSON() {
		// The object is always returned. If a put throws, it holds just the keys written before
		// the failure.
		JSONObject jsonObj = new JSONObject();

		try {
			JSUtl.putInt(jsonObj, "ID", id);
			JSUtl.putString(jsonObj, "Name", name);
			JSUtl.putString(jsonObj, "CourseName", courseName);
			JSUtl.putString(jsonObj, "Location", location);
			JSUtl.putInt(jsonObj, "TotalRounds", totalRounds);
			JSUtl.putString(jsonObj, "StartDate", startDate);
			JSUtl.putString(jsonObj, "EndDate", endDate);
			JSUtl.putDouble(jsonObj, "TotalPurse", totalPurse);
			JSUtl.putBoolean(jsonObj, "InProgress", inProgress);
			JSUtl.putInt(jsonObj, "TotalPlayers", totalPlayers);

		} catch (Exception e) {
			log().error(e);
		}

		return jsonObj;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getLocation() {
		return location;
	}

	public int getTotalRounds() {
		return totalRounds;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public double getTotalPurse() {
		return totalPurse;
	}

	public boolean isInProgress() {
		return inProgress;
	}

	public int getTotalPlayers() {
		return totalPlayers;
	}

	/**
	 * Returns null rather than an array of field values.
	 */
	public String[] getValues() {
		return null;
	}

}
