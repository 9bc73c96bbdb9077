package com.yahoo.doubleplay.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model that fills itself from its JSON form.
 */
public interface BaseModel {

    void fillFromJson(JSONObject jsonObject) throws JSONException;
}
