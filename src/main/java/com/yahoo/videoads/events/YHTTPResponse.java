package com.yahoo.videoads.events;

public class YHTTPResponse {
    public String mResponseText;
    public boolean mStatusCode;
}
