package com.yahoo.doubleplay.io.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implemented by models that fill themselves from a JSON object.
 */
public interface BaseModel {

    /**
     * Fills the model from given json source object.
     * @param source given json source object.
     * @throws JSONException any exceptions during the process.
     */
    void fillFromJson(JSONObject source) throws JSONException;
}
