/*
 * Holds check-in counts for one game: four regional totals, a game-wide total and a unique-fan
 * count, keyed by a numeric game id. fromJSON fills every field from a JSON object and toJSON
 * writes the same keys back, so an object round-trips through the two methods. The game id travels
 * under the key "id". Nothing here checks that the regional totals add up to the game total; each
 * count is stored as read.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

public class GameCheckInStats extends BaseObject implements JSONSerializable {
	
	/**
	 * Zero means no game was read, and fromJSON reports failure while this stays 0.
	 */
	private long gameId = 0;
	
	private int totalCheckInsWest = 0;
	private int totalCheckInsSouth = 0;
	private int totalCheckInsMidWest = 0;
	private int totalCheckInsNorthEast = 0;
	
	private int totalCheckInsForGame = 0;
	private int totalUniqueFansForGame = 0;

	/**
	 * Returns null, so this class offers no value array.
	 */
	public String[] getValues() {
		return null;
	}

	@Override
	public boolean fromJSON(JSONObject json) {
		// A null json skips all parsing and returns false, leaving every field as it was.
		boolean rv = false;
		if (json != null) {
			try {
				
				setGameId(JSUtl.getLong(json, "id", 0L));
				
				setTotalCheckInsWest(JSUtl.getInt(json, "totalCheckInsWest", 0));
				setTotalCheckInsSouth(JSUtl.getInt(json, "totalCheckInsSouth", 0));
				setTotalCheckInsMidWest(JSUtl.getInt(json, "totalCheckInsMidWest", 0));
				setTotalCheckInsNorthEast(JSUtl.getInt(json, "totalCheckInsNorthEast", 0));
				
				setTotalCheckInsForGame(JSUtl.getInt(json, "totalCheckInsForGame", 0));
				setTotalUniqueFansForGame(JSUtl.getInt(json, "totalUniqueFansForGame", 0));
				
				// Success hinges only on the id. A payload whose "id" is 0, or missing since 0 is
				// the default passed, still fills the counts but returns false.
				rv = getGameId() != 0;
				
			} catch (Exception e) {
				// An exception stops parsing partway, so fields set before it keep their new
				// values while later ones keep the old, and false is returned.
				log().error(e);
			}
		}
		return rv;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject rv;
		try {
			rv = new JSONObject();
			
			JSUtl.putLong(rv, "id", getGameId());
			
			JSUtl.putInt(rv, "totalCheckInsWest", getTotalCheckInsWest());
			JSUtl.putInt(rv, "totalCheckInsSouth", getTotalCheckInsSouth());
			JSUtl.putInt(rv, "totalCheckInsMidWest", getTotalCheckInsMidWest());
			JSUtl.putInt(rv, "totalCheckInsNorthEast", getTotalCheckInsNorthEast());
			
			JSUtl.putInt(rv, "totalCheckInsForGame", getTotalCheckInsForGame());
			JSUtl.putInt(rv, "totalUniqueFansForGame", getTotalUniqueFansForGame());
		} catch (Exception e) {
			log().error(e);
			// On failure the caller gets an empty object, never a half-filled one.
			rv = new JSONObject();
		}
		return rv;
	}

	public long getGameId() {
		return gameId;
	}

	public void setGameId(long gameId) {
		this.gameId = gameId;
	}

	public int getTotalCheckInsWest() {
		return totalCheckInsWest;
	}

	public void setTotalCheckInsWest(int totalCheckInsWest) {
		this.totalCheckInsWest = totalCheckInsWest;
	}

	public int getTotalCheckInsSouth() {
		return totalCheckInsSouth;
	}

	public void setTotalCheckInsSouth(int totalCheckInsSouth) {
		this.totalCheckInsSouth = totalCheckInsSouth;
	}

	public int getTotalCheckInsMidWest() {
		return totalCheckInsMidWest;
	}

	public void setTotalCheckInsMidWest(int totalCheckInsMidWest) {
		this.totalCheckInsMidWest = totalCheckInsMidWest;
	}

	public int getTotalCheckInsNorthEast() {
		return totalCheckInsNorthEast;
	}

	public void setTotalCheckInsNorthEast(int totalCheckInsNorthEast) {
		this.totalCheckInsNorthEast = totalCheckInsNorthEast;
	}

	public int getTotalCheckInsForGame() {
		return totalCheckInsForGame;
	}

	public void setTotalCheckInsForGame(int totalCheckInsForGame) {
		this.totalCheckInsForGame = totalCheckInsForGame;
	}

	public int getTotalUniqueFansForGame() {
		return totalUniqueFansForGame;
	}

	public void setTotalUniqueFansForGame(int totalUniqueFansForGame) {
		this.totalUniqueFansForGame = totalUniqueFansForGame;
	}
	
}
