/*
 * Stores string values by key and converts them to and from a JSONObject, so the whole state can
 * travel as one JSON text. Longs are stored as their decimal strings and parsed back on read.
 */
package com.zaldedex.android.core;

import com.zaldedex.android.core.data.JSONSerializable;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The state an activity carries in its intent: string values by key, kept as JSON.
 */
public class ActivityState extends BaseObject implements JSONSerializable {

    private final Map<String, String> values = new HashMap<String, String>();

    public String getString(String key) {
        return values.get(key);
    }

    public void putString(String key, String val) {
        // A null value removes the key rather than storing null.
        if (val == null) {
            values.remove(key);
        } else {
            values.put(key, val);
        }
    }

    public long getLong(String key, long defaultVal) {
        String val = values.get(key);
        // A value that is missing or not a decimal long, such as "12a", gives defaultVal; the
        // parse failure is logged, not thrown.
        if (val != null) {
            try {
                return Long.parseLong(val);
            } catch (NumberFormatException e) {
                BaseLogger.getInstance(ActivityState.class).error(e);
            }
        }
        return defaultVal;
    }

    public void putLong(String key, long val) {
        values.put(key, String.valueOf(val));
    }

    /**
     * Copies every entry of the other state over this one.
     */
    public void copyFrom(ActivityState from) {
        if (from != null) {
            // Keys in both states take the other state's value; keys only in this state are kept.
            values.putAll(from.values);
        }
    }

    @Override
    public boolean fromJSON(JSONObject json) {
        if (json == null) {
            return false;
        }
        // Clearing first makes the map hold exactly the JSON's keys afterwards, whereas a null
        // json leaves the current values untouched and returns false.
        values.clear();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, json.optString(key, null));
        }
        return true;
    }

    @Override
    public JSONObject toJSON() {
        return new JSONObject(values);
    }
}
