package com.yahoo.videoads.sdk;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Scratch state of the VAST ad being parsed. The VAST parser writes into these shared fields one
 * ad at a time (resetAdObject() before each ad); the result is then copied into an immutable
 * VideoAdCallResponse. Only one ad is parsed at a time (callers synchronise on AdObject.class).
 */
public class AdObject {
    public static String adId = "";
    public static String creativeAdId = "";
    public static String clickThroughUrl = "";
    public static String redirectUrl = "";
    public static LinkedList<String> impression = new LinkedList<String>();
    public static LinkedList<String> error = new LinkedList<String>();
    public static LinkedList<String> adUrls = new LinkedList<String>();
    public static LinkedList<String> clickTracking = new LinkedList<String>();
    public static HashMap<String, LinkedList<String>> tracking = new HashMap<String, LinkedList<String>>();
    public static HashMap<String, LinkedList<String>> action = new HashMap<String, LinkedList<String>>();
    /** "dmn_1" is the first redirect domain, "dmn_n" the last one. */
    public static HashMap<String, String> dmnredirectUrls = new HashMap<String, String>();

    public static void resetAdObject() {
        adId = "";
        creativeAdId = "";
        clickThroughUrl = "";
        redirectUrl = "";
        impression = new LinkedList<String>();
        error = new LinkedList<String>();
        adUrls = new LinkedList<String>();
        clickTracking = new LinkedList<String>();
        tracking = new HashMap<String, LinkedList<String>>();
        action = new HashMap<String, LinkedList<String>>();
        dmnredirectUrls = new HashMap<String, String>();
    }
}
