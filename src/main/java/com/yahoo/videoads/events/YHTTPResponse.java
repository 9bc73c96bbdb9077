package com.yahoo.videoads.events;

/** Status code and body text of a blocking HTTP GET; status -1 when the request failed. */
public class YHTTPResponse {
    public String mResponseText;
    public int mStatusCode;

    public YHTTPResponse() {
        this(-1, null);
    }

    public YHTTPResponse(int statusCode, String responseText) {
        this.mStatusCode = statusCode;
        this.mResponseText = responseText;
    }
}
