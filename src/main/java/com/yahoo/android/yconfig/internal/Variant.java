package com.yahoo.android.yconfig.internal;

import org.json.JSONObject;

public class Variant {
    public Variant() {
    }
    public Variant(String p0) {
    }
    public Object json;
    public Object entrySet() {
        return null;
    }
    public int get(PropertyKey p0) {
        return 0;
    }
    public Object getJson() {
        return null;
    }
    public Object getName() {
        return null;
    }
    public void put(PropertyKey p0, String p1) {
    }
    public void setJson(JSONObject p0) {
    }
}
