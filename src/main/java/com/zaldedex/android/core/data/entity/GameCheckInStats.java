/*
 * Holds one game's check-in counts: totals for four regions, the game's overall check-ins and its
 * unique fans. They are copied to and from JSON under the same key names, with the game id stored
 * under id. fromJSON and toJSON both go through the getters and setters, so the JSON shape and the
 * fields stay in step.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class GameCheckInStats extends BaseObject implements JSONSerializable {
	
	/**
	 * Zero means no stats were read; fromJSON treats any non-zero id, negative included, as
	 * success.
	 */
	private long gameId = 0L;
	
	private int totalCheckInsWest = 0;
	private int totalCheckInsSouth = 0;
	private int totalCheckInsMidWest = 0;
	private int totalCheckInsNorthEast = 0;
	private int totalCheckInsForGame = 0;
	private int totalUniqueFansForGame = 0;
	
	
	public GameCheckInStats() {
	}
	
	
	/**
	 * No value array is defined for these stats, so this returns null.
	 */
	public String[] getValues() {
		return null;
	}


	@Override
	public boolean fromJSON(JSONObject jobj) {
		boolean ret = false;
		
		// A null object returns false and leaves every field unchanged.
		if (jobj != null) {
			try {
                setGameId (JSUtl.getLong(jobj, "id", 0));
				
				// Each absent count defaults to 0, so a partial object still loads.
				this.setTotalCheckInsWest(JSUtl.getInt(jobj, "totalCheckInsWest", 0));				
				this.setTotalCheckInsSouth(JSUtl.getInt(jobj, "totalCheckInsSouth", 0));				
				this.setTotalCheckInsMidWest(JSUtl.getInt(jobj, "totalCheckInsMidWest", 0));				
				this.setTotalCheckInsNorthEast(JSUtl.getInt(jobj, "totalCheckInsNorthEast", 0));				
				this.setTotalCheckInsForGame(JSUtl.getInt(jobj, "totalCheckInsForGame", 0));				
				this.setTotalUniqueFansForGame(JSUtl.getInt(jobj, "totalUniqueFansForGame", 0));				
				
				// a non-zero gameId means the stats were read
				if (this.getGameId() != 0) {
					ret = true;
				}

			} catch (Exception e) {
				// An exception is logged and returns false, keeping the fields set before it.
				log().error(e);				
			}
		}
		return ret;
	}

	
	@Override
	public JSONObject toJSON() {

		JSONObject jobj;
		try {
			// A failure while filling yields an empty object instead of a partly filled one.
			jobj = new JSONObject();
			JSUtl.putLong(jobj, "id", this.getGameId());		
			JSUtl.putInt(jobj, "totalCheckInsWest", this.getTotalCheckInsWest());		
			JSUtl.putInt(jobj, "totalCheckInsSouth", this.getTotalCheckInsSouth());		
			JSUtl.putInt(jobj, "totalCheckInsMidWest", this.getTotalCheckInsMidWest());		
			JSUtl.putInt(jobj, "totalCheckInsNorthEast", this.getTotalCheckInsNorthEast());		
			JSUtl.putInt(jobj, "totalCheckInsForGame", this.getTotalCheckInsForGame());		
			JSUtl.putInt(jobj, "totalUniqueFansForGame", this.getTotalUniqueFansForGame());		
			
		} catch (Exception e) {
			log().error(e);	
			jobj = new JSONObject();
		}

		return jobj;
	}


	public long getGameId() {
		return gameId;
	}


	public void setGameId(long gameId) {
		this.gameId = gameId;
	}


	/**
	 * @return the totalCheckInsWest
	 */
	public int getTotalCheckInsWest() {
		return totalCheckInsWest;
	}


	/**
	 * @param totalCheckInsWest the totalCheckInsWest to set
	 */
	public void setTotalCheckInsWest(int totalCheckInsWest) {
		this.totalCheckInsWest = totalCheckInsWest;
	}


	/**
	 * @return the totalCheckInsSouth
	 */
	public int getTotalCheckInsSouth() {
		return totalCheckInsSouth;
	}


	/**
	 * @param totalCheckInsSouth the totalCheckInsSouth to set
	 */
	public void setTotalCheckInsSouth(int totalCheckInsSouth) {
		this.totalCheckInsSouth = totalCheckInsSouth;
	}


	/**
	 * @return the totalCheckInsMidWest
	 */
	public int getTotalCheckInsMidWest() {
		return totalCheckInsMidWest;
	}


	/**
	 * @param totalCheckInsMidWest the totalCheckInsMidWest to set
	 */
	public void setTotalCheckInsMidWest(int totalCheckInsMidWest) {
		this.totalCheckInsMidWest = totalCheckInsMidWest;
	}


	/**
	 * @return the totalCheckInsNorthEast
	 */
	public int getTotalCheckInsNorthEast() {
		return totalCheckInsNorthEast;
	}


	/**
	 * @param totalCheckInsNorthEast the totalCheckInsNorthEast to set
	 */
	public void setTotalCheckInsNorthEast(int totalCheckInsNorthEast) {
		this.totalCheckInsNorthEast = totalCheckInsNorthEast;
	}


	/**
	 * @return the totalCheckInsForGame
	 */
	public int getTotalCheckInsForGame() {
		return totalCheckInsForGame;
	}


	/**
	 * @param totalCheckInsForGame the totalCheckInsForGame to set
	 */
	public void setTotalCheckInsForGame(int totalCheckInsForGame) {
		this.totalCheckInsForGame = totalCheckInsForGame;
	}


	/**
	 * @return the totalUniqueFansForGame
	 */
	public int getTotalUniqueFansForGame() {
		return totalUniqueFansForGame;
	}


	/**
	 * @param totalUniqueFansForGame the totalUniqueFansForGame to set
	 */
	public void setTotalUniqueFansForGame(int totalUniqueFansForGame) {
		this.totalUniqueFansForGame = totalUniqueFansForGame;
	}		

}
