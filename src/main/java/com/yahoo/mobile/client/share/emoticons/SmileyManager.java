package com.yahoo.mobile.client.share.emoticons;

public class SmileyManager {
    public static Object getInstance() {
        return null;
    }
}
