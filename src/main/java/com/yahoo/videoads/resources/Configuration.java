package com.yahoo.videoads.resources;

public class Configuration {
    public static final String NFL_LMSID = "nfl_lmsid";
    public static final String VEVO_LMSID = "vevo_lmsid";
    public static final String WARNER_LMSID = "warner_lmsid";
    public static Object appVersion = null;
    public static class AdParameters {
        public static Object adTags = null;
        public static Object thresholdPeriod = null;
    }
    public static class Config {
        public static Object platform = null;
    }
}
