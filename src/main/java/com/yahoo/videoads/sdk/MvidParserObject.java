package com.yahoo.videoads.sdk;

import java.util.HashMap;

public class MvidParserObject {
    public static Object adKeys = null;
    public static Object adTargetting = null;
    public static Object adType = null;
    public static final String adXML = "adxml";
    public static Object category = null;
    public static final int duration = 1;
    public static Object evaluatedRule = null;
    public static HashMap<String, String> networkModules = null;
    public static Object nflData = null;
    public static Object settings = null;
    public static void addAdEvaluatedRule(String p0, String p1) {
    }
    public static void addAdKeys(String p0, String p1) {
    }
    public static void addNetworkModules(String p0, String p1) {
    }
    public static void addNflData(String p0, String p1) {
    }
    public static void addSettings(String p0, String p1) {
    }
    public static Object getAdNetwork() {
        return null;
    }
    public static Object getUuid() {
        return null;
    }
    public static void setAdSelector(String p0) {
    }
    public static void setAdXML(String p0) {
    }
    public static void setCategory(String p0) {
    }
    public static void setDuration(String p0) {
    }
    public static void setUuid(String p0) {
    }
}
