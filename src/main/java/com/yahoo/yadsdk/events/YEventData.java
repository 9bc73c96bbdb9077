package com.yahoo.yadsdk.events;

import java.util.HashMap;

public class YEventData {
    public HashMap<String, String> getEventDataHashMap() {
        return null;
    }
}
