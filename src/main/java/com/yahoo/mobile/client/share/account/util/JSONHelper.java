package com.yahoo.mobile.client.share.account.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reading and writing the fields of the account service's JSON.
 */
public class JSONHelper {

    /** @return the int field, or -1 when it is missing or not a number. */
    public static int getIntResult(JSONObject json, String name) {
        if (json == null || !json.has(name)) {
            return -1;
        }
        return json.optInt(name, -1);
    }

    /**
     * @return the string field
     * @throws JSONException when the field is missing or JSON null
     */
    public static String getRequiredField(JSONObject json, String name) throws org.json.JSONException {
        if (json == null || !json.has(name) || json.isNull(name)) {
            throw new org.json.JSONException("Missing required field: " + name);
        }
        return json.getString(name);
    }

    /** @return the string field, or null when it is missing or JSON null. */
    public static String getOptionalField(JSONObject json, String name) {
        if (json == null || !json.has(name) || json.isNull(name)) {
            return null;
        }
        return json.optString(name, null);
    }

    /** Puts the value when there is one; a failure to put is ignored. */
    public static void writeJONObject(JSONObject json, String name, Object value) {
        if (json == null || name == null || value == null) {
            return;
        }
        try {
            json.put(name, value);
        } catch (JSONException ignored) {
            // Only a non-finite number is refused; it is left out.
        }
    }

    public static void writeJONObject(JSONObject json, String name, String value) {
        writeJONObject(json, name, (Object) value);
    }

    public static void writeJONObject(JSONObject json, String name, JSONObject value) {
        writeJONObject(json, name, (Object) value);
    }

    public static void writeJONObject(JSONObject json, String name, JSONArray value) {
        writeJONObject(json, name, (Object) value);
    }

    public static void writeJONObject(JSONObject json, String name, long value) {
        writeJONObject(json, name, (Object) Long.valueOf(value));
    }
}
