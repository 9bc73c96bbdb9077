package com.yahoo.videoads.sdk;

import java.util.HashMap;

/**
 * Ad information read from the video metadata (MVID) response for the video being played:
 * ad keys, network allocation settings, network modules, the ad rule, the ad XML template and
 * NFL-specific data. Filled by MvidResponseParser; cleared by reset() before each parse.
 */
public class MvidParserObject {
    public static HashMap<String, String> adKeys = new HashMap<String, String>();
    public static HashMap<String, String> settings = new HashMap<String, String>();
    public static HashMap<String, String> networkModules = new HashMap<String, String>();
    public static HashMap<String, String> evaluatedRule = new HashMap<String, String>();
    public static HashMap<String, String> nflData = new HashMap<String, String>();
    public static String adXML = "";
    public static String adTargetting = null;
    public static String category = "";
    public static String adType = "";
    public static Integer duration = 0;
    private static String uuid;
    private static String adSelector;

    public static synchronized void reset() {
        adKeys = new HashMap<String, String>();
        settings = new HashMap<String, String>();
        networkModules = new HashMap<String, String>();
        evaluatedRule = new HashMap<String, String>();
        nflData = new HashMap<String, String>();
        adXML = "";
        adTargetting = null;
        category = "";
        adType = "";
        duration = 0;
        uuid = null;
        adSelector = null;
    }

    public static void addAdEvaluatedRule(String key, String value) {
        evaluatedRule.put(key, value);
    }

    public static void addAdKeys(String key, String value) {
        adKeys.put(key, value);
    }

    public static void addNetworkModules(String id, String name) {
        networkModules.put(id, name);
    }

    public static void addNflData(String key, String value) {
        nflData.put(key, value);
    }

    public static void addSettings(String key, String value) {
        settings.put(key, value);
    }

    /** Name of the ad network selected by the allocation (e.g. "DFP"), or null. */
    public static String getAdNetwork() {
        return adSelector;
    }

    public static void setAdSelector(String selector) {
        adSelector = selector;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void setUuid(String id) {
        uuid = id;
    }

    public static void setAdXML(String xml) {
        adXML = xml == null ? "" : xml;
    }

    public static void setCategory(String value) {
        category = value;
    }

    /** Duration in seconds; values that are not numbers give 0. */
    public static void setDuration(String value) {
        try {
            duration = value == null ? 0 : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            duration = 0;
        }
    }
}
