package com.yahoo.mobile.common.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains utility methods for working with JSONObjects, namely making sure the json object is not null before retrieving property values.
 *
 */
public class JsonUtils {
    /**
     * Returns the value mapped by name if it exists and is a JSONObject.
     * Returns null if no such mapping exists.
     */
    public static JSONObject getJSONObject(final JSONObject jsonObject, final String key) throws JSONException{
        // A missing key or a JSON null gives null, but a value of another type still throws
        // JSONException.
        return isNotNull(jsonObject, key) ? jsonObject.getJSONObject(key) : null;
    }

    /**
     * Returns the value mapped by name if it exists and is a JSONArray.
     * Returns null if no such mapping exists.
     */
    public static JSONArray getJSONArray(final JSONObject jsonObject, final String key) throws JSONException{
        // A missing key or a JSON null gives null, but a value that is not an array throws
        // JSONException.
        return isNotNull(jsonObject, key) ? jsonObject.getJSONArray(key) : null;
    }

    /**
     * Returns the value mapped by name if it exists and is a String.
     * Returns null if no such mapping exists.
     */
    public static String getString(final JSONObject jsonObject, final String key) throws JSONException {
        // A missing key or a JSON null gives null instead of throwing.
        return isNotNull(jsonObject, key) ? jsonObject.getString(key) : null;
    }

    /**
     * Returns the value mapped by name if it exists and is an int.
     * Returns 0 if no such mapping exists.
     */
    public static int getInt(final JSONObject jsonObject, final String key) throws JSONException {
        // A missing key gives 0, which cannot be told apart from a stored 0; a value that is not
        // numeric throws.
        return isNotNull(jsonObject, key) ? jsonObject.getInt(key) : 0;
    }

    /**
     * Returns the value mapped by name if it exists and is a long.
     * return 0L if no such mapping exists.
     */
    public static long getLong(final JSONObject jsonObject, final String key) throws JSONException {
        // A missing key gives 0L, which cannot be told apart from a stored 0.
        return isNotNull(jsonObject, key) ? jsonObject.getLong(key) : 0L;
    }

    /**
     * Returns the value mapped by name if it exists and is a boolean.
     * Returns false if no such mapping exists.
     */
    public static boolean getBoolean(final JSONObject jsonObject, final String key) throws JSONException {
        // A missing key gives false, which cannot be told apart from a stored false.
        return isNotNull(jsonObject, key) ? jsonObject.getBoolean(key) : false;
    }

    /**
     * Returns true if the json object is non-null and maps {@code key} to a non-null
     * Json value.
     */
    private static boolean isNotNull(final JSONObject jsonObject, final String key){
        // Also false for a null object, so every getter accepts a null jsonObject.
        return jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }

}
