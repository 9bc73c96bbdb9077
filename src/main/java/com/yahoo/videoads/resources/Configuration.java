package com.yahoo.videoads.resources;

import java.util.HashMap;

/**
 * Runtime configuration of the video ads SDK, filled by VideoAdsSDK.bootstrapSDK: ad tag URLs and
 * time thresholds keyed "<identifier>_<MetadataKeys name>", the device platform and the app
 * version sent with QoS beacons.
 */
public class Configuration {
    public static final String NFL_LMSID = "nfl_lmsid";
    public static final String VEVO_LMSID = "vevo_lmsid";
    public static final String WARNER_LMSID = "warner_lmsid";

    public static String appVersion = "";

    public static class AdParameters {
        public static HashMap<String, String> adTags = new HashMap<String, String>();
        /** Thresholds in seconds. */
        public static HashMap<String, Integer> thresholdPeriod = new HashMap<String, Integer>();
    }

    public static class Config {
        /** "Mobile" or "Tablet". */
        public static String platform = "Mobile";
    }
}
