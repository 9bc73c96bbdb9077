/*
 * Helpers that read string and int values from a JSONObject, throwing EYCException only for
 * required strings.
 */
package com.yahoo.mobile.client.share.eyc.model;

import com.yahoo.mobile.client.share.eyc.EYCException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains the methods to read the json from the EYC endpoint
 */
class JsonParser {

    protected String readStringOrIgnore(final JSONObject json, final String key) throws EYCException {
        return json.optString(key, null);
    }

    /**
     * getString fails for a missing key, which is wrapped with the key name in the message.
     */
    protected String readString(final JSONObject json, final String key) throws EYCException {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new EYCException("Can not read the string value '" + key + "'.", e);
        }
    }

    /**
     * Missing or non-numeric values give -1.
     */
    protected int readIntOrIgnore(final JSONObject json, final String key) throws EYCException {
        return json.optInt(key, -1);
    }
}
