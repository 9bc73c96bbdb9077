package com.yahoo.videoads.events;

import java.util.HashMap;

public class BeaconEvents {
    public Object EventManager;
    public Object createKeyValue(HashMap<String,Object> p0) {
        return null;
    }
    public HashMap<String, Object> logAdCall(String p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8, String p9, String p10) {
        return null;
    }
    public HashMap<String, Object> logAdOpportunity(String p0, String p1, Boolean p2) {
        return null;
    }
    public HashMap<String, Object> logAdStart(String p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8) {
        return null;
    }
    public HashMap<String, Object> logAdStartError(String p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8, String p9) {
        return null;
    }
}
