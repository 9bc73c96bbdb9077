package com.yahoo.mobile.client.share.android.appgraph;

import org.json.JSONObject;

public class Result {
    public Result() {
    }
    public Result(int p0, Object p1, JSONObject p2) {
    }
    public Result(int p0, String p1, JSONObject p2) {
    }
    public Result(int p0, String p1, Object p2) {
    }
}
