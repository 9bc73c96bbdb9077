package com.yahoo.mobile.client.share.util;

public class ThreadPoolExecutorSingleton {
    public static Object getInstance() {
        return null;
    }
}
