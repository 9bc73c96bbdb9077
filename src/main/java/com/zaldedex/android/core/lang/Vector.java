/*
 * Holds nullable x and y doubles and converts them to and from a JSONObject, using the keys "x"
 * and "y" through JSUtl.
 */
package com.zaldedex.android.core.lang;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class Vector extends BaseObject implements JSONSerializable {
	private Double x;
	private Double y;
	/**
	 * Returns false only when reading throws; null is passed as the default for each key.
	 */
	public boolean fromJSON(JSONObject json) {
		final boolean resCode;
		try {
			x = JSUtl.getDouble(json, "x", null);
			y = JSUtl.getDouble(json, "y", null);
			resCode = true;
		}
		catch (Exception e) {
			log().error(e);
			return false;
		}
		return resCode;
	}
	/**
	 * If writing throws, an empty JSONObject is returned instead of a partly filled one.
	 */
	public JSONObject toJSON() {
		final JSONObject resCode;
		try {
			resCode = new JSONObject();
			JSUtl.putDouble(resCode, "x", x);
			JSUtl.putDouble(resCode, "y", y);
		}
		catch (Exception e) {
			log().error(e);
			return new JSONObject();
		}
		return resCode;
	}
	
	public Double getX() {
		return x;
	}
	public void setX(Double x) {
		this.x = x;
	}
	public Double getY() {
		return y;
	}
	public void setY(Double y) {
		this.y = y;
	}
	public String[] getValues() {
		return null;		
	}
}
