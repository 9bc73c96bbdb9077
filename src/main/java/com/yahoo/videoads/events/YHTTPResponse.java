package com.yahoo.videoads.events;

public class YHTTPResponse {
    public String mResponseText;
    public int mStatusCode;
}
