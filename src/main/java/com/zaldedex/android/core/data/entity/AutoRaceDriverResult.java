/*
 * Holds one driver's result data for a race and converts it to and from a flat JSON object. A
 * nested Caster builds instances from untyped values.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

/**
 * Represents a driver's result in an auto race event.
 */
public class AutoRaceDriverResult extends BaseObject implements JSONSerializable {

	private int id;
	private String carNumber;
	private String driverName;
	private int rank;

	@Override
	public boolean fromJSON(JSONObject json) {
		try {
			id = JSUtl.getInt(json, "DriverID", 0);
			carNumber = JSUtl.getString(json, "CarNumber", null);
			driverName = JSUtl.getString(json, "DriverName", null);
			rank = JSUtl.getInt(json, "Rank", 0);
            // The fields are assigned before this check, so a record without a positive DriverID
            // still overwrites the object but reports failure.
            return id > 0;
		} catch (Exception e) {
			log().error(e);
			return false;
		}
	}

	@Override
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			JSUtl.putInt(json, "DriverID", id);
			JSUtl.putString(json, "CarNumber", carNumber);
			JSUtl.putString(json, "DriverName", driverName);
			JSUtl.putInt(json, "Rank", rank);
		} catch (Exception e) {
			log().error(e);
		}
		return json;
	}
	
	public String[] getValues() {
	    return null;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getCarNumber() {
		return carNumber;
	}
	
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
	
	public String getDriverName() {
		return driverName;
	}
	
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	
	public int getRank() {
		return rank;
	}
	
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	/**
	 * Converts an untyped element into a driver result. A JSONObject is parsed into a new
	 * instance, and anything else is logged; in both cases a new instance is returned, and it may
	 * hold only default fields.
	 */
	public static final class Caster implements JSUtl.CastDelegate<AutoRaceDriverResult> {
	    @Override
	    public AutoRaceDriverResult cast(Object object) {
	        AutoRaceDriverResult driver = new AutoRaceDriverResult();
	        if (object instanceof JSONObject) {
	            // The parse result is ignored, so a record with DriverID 0 still yields an
	            // instance with id 0.
	            driver.fromJSON((JSONObject) object);
	        } else {
	            BaseLogger.error(AutoRaceDriverResult.class, "What the hell is this object: " + object.toString());
	        }
	        return driver;
	    }
	}
}
