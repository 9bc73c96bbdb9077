package com.yahoo.mobile.client.share.util;

public class Base64 {
    public static String encodeBytes(byte[] p0) {
        return null;
    }
    public static String encodeBytes(byte[] p0, int p1) {
        return null;
    }
}
