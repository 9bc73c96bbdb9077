package com.yahoo.mobile.client.share.account.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHelper {
    public static int getIntResult(JSONObject p0, String p1) {
        return 0;
    }
    public static String getOptionalField(JSONObject p0, String p1) {
        return null;
    }
    public static void writeJONObject(JSONObject p0, String p1, JSONArray p2) {
    }
    public static void writeJONObject(JSONObject p0, String p1, JSONObject p2) {
    }
    public static void writeJONObject(JSONObject p0, String p1, String p2) {
    }
}
