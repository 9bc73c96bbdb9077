package com.yahoo.videoads.cache;

public class AdStore {
    public static Object adStore = null;
}
