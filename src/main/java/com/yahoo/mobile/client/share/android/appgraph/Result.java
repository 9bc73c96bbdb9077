package com.yahoo.mobile.client.share.android.appgraph;

import org.json.JSONObject;

/**
 * Outcome of an appgraph task: a status code (0 or 200 for success), an optional message and an
 * optional JSON body.
 */
public class Result {
    private final int status;
    private final String message;
    private final JSONObject body;

    public Result(int status, String message, JSONObject body) {
        this.status = status;
        this.message = message;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getBody() {
        return body;
    }

    public boolean isSuccess() {
        return status == 0 || status == 200;
    }

    @Override
    public String toString() {
        return "Result[" + status + ", " + message + ", " + body + "]";
    }
}
