package com.yahoo.mobile.client.share.util;

public class StringHelper {
    public static Object equalsIgnoreCaseAscii(String p0, String p1) {
        return null;
    }
    public static Object getStringFromBytes(byte[] p0) {
        return null;
    }
    public static boolean isInteger(String p0) {
        return false;
    }
    public static Object split(String p0, char p1) {
        return null;
    }
}
