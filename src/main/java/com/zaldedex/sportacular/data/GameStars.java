/*
 * Stores up to three game stars as fifteen flat fields, read from and written to the JSON keys
 * Star1ID through Star3AwayHome. fromJSON fills the fields, and size counts the slots in use by
 * their ids. getGameStar copies one slot into a new GameStar, so callers can loop over index 0 to
 * size()-1.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class GameStars extends BaseObject implements JSONSerializable{
	private AwayHome star1AwayHome;
	private long star1CSNID; 
	private long star1Id;
	private String star1Name;
	private String star1Stats;
	
	private AwayHome star2AwayHome;
	private long star2CSNID; 
	private long star2Id;
	private String star2Name;
	private String star2Stats;
	
	private AwayHome star3AwayHome;
	private long star3CSNID; 
	private long star3Id;
	private String star3Name;
	private String star3Stats;
	/**
	 * Checks the highest slot first, so the result is the last slot with a positive id rather than
	 * a count of filled slots: star1Id = -1 and star2Id = 7 gives 2. Ids left at the fromJSON
	 * default of -1, or at 0 on a new object, count as empty.
	 */
	public int size() {
		return star3Id > 0 ? 3 : star2Id > 0 ? 2 : star1Id > 0 ? 1 : 0;
	}
	/**
	 * An index outside 0 to 2 gets a placeholder with ids -1, empty strings and a null side
	 * instead of an exception.
	 */
	public GameStar getGameStar(int index) {
		GameStar ret;
		switch (index) {
		case 0:
			ret = new GameStar(star1Id, star1CSNID, star1Name, star1Stats, star1AwayHome);
			break;
		case 1:
			ret = new GameStar(star2Id, star2CSNID, star2Name, star2Stats, star2AwayHome);
			break;
		case 2:
			ret = new GameStar(star3Id, star3CSNID, star3Name, star3Stats, star3AwayHome);
			break;
		default:
			ret = new GameStar(-1, -1, "", "", null);
			break;
			
		}
		return ret;
	}
	/**
	 * Absent keys fall back to -1 or an empty string. If any read throws, the error is logged and
	 * false is returned, and fields set before the failure keep their new values.
	 */
	@Override
	public boolean fromJSON(JSONObject obj) {
		boolean ret = false;
		try
		{
			star1Id = JSUtl.getLong(obj, "Star1ID", -1);
			star1CSNID = JSUtl.getLong(obj, "Star1CSNID", -1);
			star1Name = JSUtl.getString(obj, "Star1Name", "");
			star1Stats = JSUtl.getString(obj, "Star1Stats", "");
			star1AwayHome = AwayHome.parseInt(JSUtl.getInt(obj, "Star1AwayHome", -1));
			
			star2Id = JSUtl.getLong(obj, "Star2ID", -1);
			star2CSNID = JSUtl.getLong(obj, "Star2CSNID", -1);
			star2Name = JSUtl.getString(obj, "Star2Name", "");
			star2Stats = JSUtl.getString(obj, "Star2Stats", "");
			star2AwayHome = AwayHome.parseInt(JSUtl.getInt(obj, "Star2AwayHome", -1));
			
			star3Id = JSUtl.getLong(obj, "Star3ID", -1);
			star3CSNID = JSUtl.getLong(obj, "Star3CSNID", -1);
			star3Name = JSUtl.getString(obj, "Star3Name", "");
			star3Stats = JSUtl.getString(obj, "Star3Stats", "");
			star3AwayHome = AwayHome.parseInt(JSUtl.getInt(obj, "Star3AwayHome", -1));
			ret = true;
		}
		catch (Exception e)
		{
			log().error(e);
		}
		return ret;
	}

	/**
	 * Each AwayHome is dereferenced through toJsonValue, so a null side, as on a new object,
	 * throws here. The catch then returns an empty JSONObject, dropping any keys already written.
	 */
	@Override
	public JSONObject toJSON() {
		JSONObject ret;
		try
		{
			ret = new JSONObject();
			JSUtl.putLong(ret, "Star1ID", star1Id);
			JSUtl.putLong(ret, "Star1CSNID", star1CSNID);
			JSUtl.putString(ret, "Star1Name", star1Name);
			JSUtl.putString(ret, "Star1Stats", star1Stats);
			JSUtl.putInt(ret, "Star1AwayHome", star1AwayHome.toJsonValue());
			
			JSUtl.putLong(ret, "Star2ID", star2Id);
			JSUtl.putLong(ret, "Star2CSNID", star2CSNID);
			JSUtl.putString(ret, "Star2Name", star2Name);
			JSUtl.putString(ret, "Star2Stats", star2Stats);
			JSUtl.putInt(ret, "Star2AwayHome", star2AwayHome.toJsonValue());
			
			JSUtl.putLong(ret, "Star3ID", star3Id);
			JSUtl.putLong(ret, "Star3CSNID", star3CSNID);
			JSUtl.putString(ret, "Star3Name", star3Name);
			JSUtl.putString(ret, "Star3Stats", star3Stats);
			JSUtl.putInt(ret, "Star3AwayHome", star3AwayHome.toJsonValue());
		}
		catch (Exception e)
		{
			log().error(e);
			ret = new JSONObject();
		}
		return ret;
	}
	@Override
	public String toString() {
		return toJSON().toString();
	}
	public String[] getValues() {
		return null;
	}
}
