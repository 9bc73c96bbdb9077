/*
 * Holds one team's check-in counts for a game: a total, four regional counts and the team colours.
 * The JSON key that carries the total decides whether the team is home or away. fromJSON looks for
 * the home key first, and toJSON writes the total back under the matching key. Both methods go
 * through the setters and getters, and toJSON writes nothing until the side is known.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

/**
 * Business entity class that contains the check-in counts for a team in a game
 */
public class TeamCheckInStats extends BaseObject implements JSONSerializable  {

	/**
	 * Null until fromJSON finds one of the two total keys or setAwayHome is called. While it is
	 * null, toJSON returns an empty object.
	 */
	private AwayHome awayHome = null;
	
	private long teamId = 0;
	
	private int checkInsWest = 0;
	private int checkInsSouth = 0;
	private int checkInsMidWest = 0;
	private int checkInsNorthEast = 0;
	
	/**
	 * Read from the side-specific key and kept separately; it is not computed from the four
	 * regional counts.
	 */
	private int checkInsTotal = 0;
	
	private String primaryColor = "";
	private String secondaryColor = "";
	
	@Override
	public boolean fromJSON(JSONObject jsonObj) {

		boolean fromJSON = false;
		
		try {
			
			if (jsonObj != null){
				// Home is checked first, so an object with both keys is read as home. For example,
				// {numCheckInsForHomeTeamForThisGame: 9} gives HOME with a total of 9.
				if (JSUtl.hasKey(jsonObj, "numCheckInsForHomeTeamForThisGame")){
					setAwayHome(AwayHome.HOME);	
					setCheckInsTotal(JSUtl.getInt(jsonObj, "numCheckInsForHomeTeamForThisGame", 0));
				}else if (JSUtl.hasKey(jsonObj, "numCheckInsForAwayTeamForThisGame")){
					setAwayHome(AwayHome.AWAY);	
					setCheckInsTotal(JSUtl.getInt(jsonObj, "numCheckInsForAwayTeamForThisGame", 0));
				}else{
					// With neither key present, this returns false at once and leaves every field
					// untouched.
					return fromJSON;
				}
				
				setTeamId(JSUtl.getLong(jsonObj, "id", 0l));

				setCheckInsWest(JSUtl.getInt(jsonObj, "teamCheckInsWest", 0));
				setCheckInsSouth(JSUtl.getInt(jsonObj, "teamCheckInsSouth", 0));
				setCheckInsMidWest(JSUtl.getInt(jsonObj, "teamCheckInsMidWest", 0));
				setCheckInsNorthEast(JSUtl.getInt(jsonObj, "teamCheckInsNorthEast", 0));
				
				setPrimaryColor(JSUtl.getString(jsonObj, "primaryColor", ""));
				setSecondaryColor(JSUtl.getString(jsonObj, "secondaryColor", ""));
				
				// A missing id reads as 0 and fails here, even though the side, counts and colours
				// have already been set.
				fromJSON = getTeamId() > 0;
			}
		}catch (Exception e) {
			log().error(e);			
		}		
		
		return fromJSON;
	}

	@Override
	public JSONObject toJSON() {

		JSONObject jsonObj = new JSONObject();

		try {
			if (getAwayHome() != null){
				// Any side other than AWAY, which here means HOME, is written under the home key,
				// mirroring fromJSON.
				if (AwayHome.AWAY.equals(getAwayHome())){
					JSUtl.putInt(jsonObj, "numCheckInsForAwayTeamForThisGame", getCheckInsTotal());
				}else{
					JSUtl.putInt(jsonObj, "numCheckInsForHomeTeamForThisGame", getCheckInsTotal());
				}				
			
				JSUtl.putLong(jsonObj, "id", getTeamId());			
				
				JSUtl.putInt(jsonObj, "teamCheckInsWest", getCheckInsWest());
				JSUtl.putInt(jsonObj, "teamCheckInsSouth", getCheckInsSouth());
				JSUtl.putInt(jsonObj, "teamCheckInsMidWest", getCheckInsMidWest());
				JSUtl.putInt(jsonObj, "teamCheckInsNorthEast", getCheckInsNorthEast());
				
				JSUtl.putString(jsonObj, "primaryColor", getPrimaryColor());
								
				JSUtl.putString(jsonObj, "secondaryColor", getSecondaryColor());
			}
		} catch (Exception e) {
			log().error(e);
			// An exception discards any keys already put, so callers get either the full set of
			// keys or an empty object.
			jsonObj = new JSONObject();
		}
		
		return jsonObj;
	}

	public AwayHome getAwayHome() {
		return awayHome;
	}

	public void setAwayHome(AwayHome awayHome) {
		this.awayHome = awayHome;
	}

	public long getTeamId() {
		return teamId;
	}

	public void setTeamId(long teamId) {
		this.teamId = teamId;
	}

	public int getCheckInsWest() {
		return checkInsWest;
	}

	public void setCheckInsWest(int checkInsWest) {
		this.checkInsWest = checkInsWest;
	}

	public int getCheckInsSouth() {
		return checkInsSouth;
	}

	public void setCheckInsSouth(int checkInsSouth) {
		this.checkInsSouth = checkInsSouth;
	}

	public int getCheckInsMidWest() {
		return checkInsMidWest;
	}

	public void setCheckInsMidWest(int checkInsMidWest) {
		this.checkInsMidWest = checkInsMidWest;
	}

	public int getCheckInsNorthEast() {
		return checkInsNorthEast;
	}

	public void setCheckInsNorthEast(int checkInsNorthEast) {
		this.checkInsNorthEast = checkInsNorthEast;
	}

	public int getCheckInsTotal() {
		return checkInsTotal;
	}

	public void setCheckInsTotal(int numCheckIn) {
		this.checkInsTotal = numCheckIn;
	}

	public String getPrimaryColor() {
		return primaryColor;
	}

	public void setPrimaryColor(String primaryColor) {
		this.primaryColor = primaryColor;
	}

	public String getSecondaryColor() {
		return secondaryColor;
	}

	public void setSecondaryColor(String secondaryColor) {
		this.secondaryColor = secondaryColor;
	}

	public String[] getValues(){
		
		String[] stats = null;
		
		return stats;
	}	
}
