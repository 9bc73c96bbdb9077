/*
 * Holds a variant's name, its raw JSON and the property values it sets; Experiments.merge walks
 * entrySet to map each property to the experiment that owns this variant.
 */
package com.yahoo.android.yconfig.internal;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One variant of an experiment: its name, the JSON it came in, and the property values it sets.
 */
public class Variant {

    private final String name;
    public JSONObject json;
    private final Map<PropertyKey, String> values = new HashMap<PropertyKey, String>();

    public Variant(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public JSONObject getJson() {
        // Without JSON a new empty object is returned on each call, so callers never get null, but
        // changes made to that object are not kept.
        return json == null ? new JSONObject() : json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    /**
     * A later put with the same key replaces the earlier value.
     */
    public void put(PropertyKey key, String value) {
        values.put(key, value);
    }

    public String get(PropertyKey key) {
        return values.get(key);
    }

    public boolean containsKey(PropertyKey key) {
        return values.containsKey(key);
    }

    public Set<Map.Entry<PropertyKey, String>> entrySet() {
        return values.entrySet();
    }
}
