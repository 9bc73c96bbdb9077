package com.yahoo.videoads.utils;

public class AdUtil {
    public String extractIdForNetwork(String p0) {
        return null;
    }
    public Object getAdDetails(String p0) {
        return null;
    }
    public String getValue(String p0) {
        return null;
    }
    public void logAdCall(String p0, Object p1, String p2) {
    }
}
