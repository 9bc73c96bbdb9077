/*
 * Holds a driver's profile and converts it to and from a JSONObject with eleven matching keys. The
 * fields are boxed and read with null defaults, so a missing key leaves null rather than 0.
 * fromJSON overwrites every field and succeeds only when CSNID was present. toJSON writes the same
 * keys back. getHeightFormatted turns the stored height into feet and inches for display.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class NascarDriver extends BaseObject implements JSONSerializable {

	private String birthCity;

	private String birthState;

	/**
	 * The one field that decides whether fromJSON succeeds.
	 */
	private Long csnId;

	private String carMake;

	private Integer carNumber;

	private String carOwner;

	private Long driverID;

	private String driverName;

	private Integer height;

	private String rookieYear;

	private Integer weight;

	@Override
	public boolean fromJSON(JSONObject json) {
		try {
			birthCity = JSUtl.getString(json, "BirthCity", null);
			birthState = JSUtl.getString(json, "BirthState", null);
			csnId = JSUtl.getLong(json, "CSNID", null);
			carMake = JSUtl.getString(json, "CarMake", null);
			carNumber = JSUtl.getInteger(json, "CarNumber", null);
			carOwner = JSUtl.getString(json, "CarOwner", null);
			driverID = JSUtl.getLong(json, "DriverID", null);
			driverName = JSUtl.getString(json, "DriverName", null);
			height = JSUtl.getInteger(json, "Height", null);
			rookieYear = JSUtl.getString(json, "RookieYear", null);
			weight = JSUtl.getInteger(json, "Weight", null);

			// The other fields may all be null and parsing still succeeds, as long as CSNID is
			// present.
			if (csnId != null) {
				return true;
			}

		} catch (Exception ex) {
			// Fields assigned before an exception keep their new values, and the result is false.
			log().error(ex);
		}

		return false;
	}

	@Override
	public JSONObject toJSON() {
		try {
			JSONObject json = new JSONObject();

			JSUtl.putString(json, "BirthCity", birthCity);
			JSUtl.putString(json, "BirthState", birthState);
			JSUtl.putLong(json, "CSNID", csnId);
			JSUtl.putString(json, "CarMake", carMake);
			JSUtl.putInteger(json, "CarNumber", carNumber);
			JSUtl.putString(json, "CarOwner", carOwner);
			JSUtl.putLong(json, "DriverID", driverID);
			JSUtl.putString(json, "DriverName", driverName);
			JSUtl.putInteger(json, "Height", height);
			JSUtl.putString(json, "RookieYear", rookieYear);
			JSUtl.putInteger(json, "Weight", weight);

			return json;
		} catch (Exception ex) {
			log().error(ex);
		}

		// After an exception a fresh empty object is returned, not the partly filled one.
		return new JSONObject();  
	}

	public String getBirthCity() {
		return birthCity;
	}

	public void setBirthCity(String birthCity) {
		this.birthCity = birthCity;
	}

	public String getBirthState() {
		return birthState;
	}

	public void setBirthState(String birthState) {
		this.birthState = birthState;
	}

	public Long getCsnId() {
		return csnId;
	}

	public void setCsnId(Long csnId) {
		this.csnId = csnId;
	}

	public String getCarMake() {
		return carMake;
	}

	public void setCarMake(String carMake) {
		this.carMake = carMake;
	}

	public Integer getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(Integer carNumber) {
		this.carNumber = carNumber;
	}

	public String getCarOwner() {
		return carOwner;
	}

	public void setCarOwner(String carOwner) {
		this.carOwner = carOwner;
	}

	public Long getDriverID() {
		return driverID;
	}

	public void setDriverID(Long driverID) {
		this.driverID = driverID;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public Integer getHeight() {
		return height;
	}
	
	/**
	 * Treats height as a count of inches. For example, 70 gives 70 / 12 = 5 and 70 % 12 = 10,
	 * which produces 5' 10".
	 */
	public String getHeightFormatted() {
		String heightStr = "";
		
		try {
			// A null height throws NullPointerException on unboxing. The exception is logged and
			// the empty string is returned.
			heightStr = (height / 12) + "' " + (height % 12) + "\"";
		} catch (Exception ex) {
			log().error(ex);
		}
		
		return heightStr;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public String getRookieYear() {
		return rookieYear;
	}

	public void setRookieYear(String rookieYear) {
		this.rookieYear = rookieYear;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	/**
	 * Returns null rather than an array of field values.
	 */
	public String[] getValues() {
		return null;
	}

}
