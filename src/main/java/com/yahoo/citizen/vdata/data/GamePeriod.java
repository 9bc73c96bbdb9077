/*
 * Holds the score line for one period of a game: the period label, both teams' scores and a played
 * marker, all kept as strings under "@"-prefixed keys. The setters are private, so fromJSON is the
 * only way to fill an instance, and toJSON and toString write it back out.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.vdata.util.FunctionsV;

import org.json.JSONObject;

public class GamePeriod extends BaseObject implements JSONSerializable{
	
	private String awayScore;
	private String homeScore;
	private String period;
    private String played;
	
	public String[] getValues() {
		return null;
	}

	@Override
	public boolean fromJSON(JSONObject json) {
		boolean rv = false;
		// json is not null-checked here, and rv becomes true whenever no exception is thrown, with
		// no check on the values read.
		try {
			setPeriod(JSUtl.getString(json, "@Period", ""));
			setAwayScore(JSUtl.getString(json, "@AwayScore", ""));
			setHomeScore(JSUtl.getString(json, "@HomeScore", ""));
			// Unlike the other three keys, the default passed for "@Played" is null rather than
			// "".
			setPlayed(JSUtl.getString(json, "@Played", null));
			
			rv = true;
		} catch (Exception e) {
			log().error(e);
		}
		return rv;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject rv;
		try {
			rv = new JSONObject();
			
			JSUtl.putString(rv, "@Period", period);
			JSUtl.putString(rv, "@AwayScore", awayScore);
			JSUtl.putString(rv, "@HomeScore", homeScore);
			JSUtl.putString(rv, "@Played", played);
		} catch (Exception e) {
			log().error(e);
			rv = new JSONObject();
		}
		return rv;
	}
	
	@Override
	public String toString() {
	    return toJSON().toString();
	}

	public String getPeriod() {
		return period;
	}
	
	/**
	 * The label is kept as text and converted on each call through FunctionsV.parseShort.
	 */
	public short getPeriodAsNumber() {
	    return FunctionsV.parseShort(period);
	}

	private void setPeriod(String period) {
		this.period = period;
	}

	public String getAwayScore() {
		return awayScore;
	}

	private void setAwayScore(String awayScore) {
		this.awayScore = awayScore;
	}

	public String getHomeScore() {
		return homeScore;
	}

	private void setHomeScore(String homeScore) {
		this.homeScore = homeScore;
	}
	
	public String getPlayed() {
		return played;
	}

	private void setPlayed(String played) {
		this.played = played;
	}
}
