/*
 * Contract for objects that load from and save to a JSONObject.
 */
package com.yahoo.citizen.common;

import org.json.JSONObject;

public interface JSONSerializable {
    public boolean fromJSON (JSONObject siteJSON);
    public JSONObject toJSON();
}
