package com.yahoo.yadsdk.events;

public class YEventManager {
    public static Object getInstance() {
        return null;
    }
}
