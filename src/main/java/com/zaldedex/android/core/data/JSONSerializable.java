/*
 * Contract for objects that are filled from JSON, with fromJSON reporting success, and written
 * back out as JSON.
 */
package com.zaldedex.android.core.data;

import org.json.JSONObject;

public interface JSONSerializable extends com.yahoo.citizen.common.JSONSerializable {
	public boolean fromJSON(JSONObject json);
	public JSONObject toJSON();
}
