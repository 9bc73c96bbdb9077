/*
 * Holds one player's identity fields read from a JSON object with "@"-prefixed attribute keys, and
 * toJSON writes the same keys back so the two round-trip. Two helpers format an
 * initial-and-surname label for display.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class PlayerStat extends BaseObject implements JSONSerializable {
	private long playerId;
	private long csnPlayerId;
	private String firstName;
	private String lastName;
	private String position;
	private String jerseyNumber;
	private String teamName;
	

	@Override
	public boolean fromJSON(final JSONObject json) {
		// Missing keys fall back to 0 or an empty string; success is false only if a read throws,
		// and fields read before that failure keep their new values.
		boolean success = false;

		try {
			playerId = JSUtl.getLong(json, "@PlayerID", 0);
			csnPlayerId =  JSUtl.getLong(json, "@CSNID", 0);
			firstName= JSUtl.getString(json, "@FirstName", "");
			lastName= JSUtl.getString(json, "@LastName", "");
			position= JSUtl.getString(json, "@Position", "");
			jerseyNumber= JSUtl.getString(json, "@JerseyNumber", "");
			teamName= JSUtl.getString(json, "@TeamName", "");
			
			success = true;
		} catch (Exception e) {
			log().error(e, "Unable to create PlayerStat");
		}

		return success;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject obj = new JSONObject();

		// A put that throws is logged and the partly filled object is still returned.
		try {
			JSUtl.putLong(obj, "@PlayerID", this.playerId);
			JSUtl.putLong(obj, "@CSNID", this.csnPlayerId);
			JSUtl.putString(obj, "@FirstName", this.firstName);
			JSUtl.putString(obj, "@LastName", this.lastName);
			JSUtl.putString(obj, "@Position", this.position);
			JSUtl.putString(obj, "@JerseyNumber", this.jerseyNumber);
			JSUtl.putString(obj, "@TeamName", this.teamName);
		} catch (Exception e) {
			log().error(e, "Unable to create PlayerStat");
		}

		return obj;
		
	}

	public long getPlayerId() {
		return playerId;
	}

	public long getCsnPlayerId() {
		return csnPlayerId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPosition() {
		return position;
	}

	public String getJerseyNumber() {
		return jerseyNumber;
	}

	public String getTeamName() {
		return teamName;
	}
	
	public String getNameAbbreviatedAndPosition(){
		// Requires a non-empty firstName, since substring(0, 1) throws on the empty default;
		// firstName "Xy", lastName "Z" and position "C" give "X. Z - C".
		return String.format("%s. %s - %s", this.firstName.substring(0, 1), this.lastName, this.position); 
	}
	
	public String getNameAbbreviated(){
		// Same initial-and-surname form without the position, with the same non-empty firstName
		// requirement.
		return String.format("%s. %s", this.firstName.substring(0, 1), this.lastName); 
	}

	@Override
	public String toString() {
		return "PlayerStat [firstName=" + firstName + ", lastName=" + lastName + ", playerId=" + playerId + ", csnPlayerId=" + csnPlayerId + ", position=" + position
				+ ", jerseyNumber=" + jerseyNumber + ", teamName=" + teamName + "]";
	}
}
