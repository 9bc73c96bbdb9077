package com.yahoo.videoads.resources;

public class Constants {
    public static Object QOSKeys = null;
    public static class AdKeys {
        public static Object clipId = null;
        public static Object lmsId = null;
        public static Object network = null;
        public static Object pos = null;
        public static Object revShare = null;
        public static Object spaceId = null;
        public static Object tId = null;
    }
    public static class AdNetworks {
        public static final String DFP = "dfp";
        public static final String FREEWHEEL_VAST = "freewheel_vast";
        public static final String MME = "mme";
    }
    public static class AdStatus {
        public static Object NoAd = null;
    }
    public static class BeaconValues {
        public static final String MIDROLL = "midroll";
        public static final String PREROLL = "preroll";
    }
    public static class ErrorTypes {
        public static Object MissingAdCall = null;
        public static Object PlayBackError = null;
        public static Object TimeOut = null;
        public static Object XMLParsingError = null;
    }
    public static class LogSensitivity {
        public static final String WHOLE_WORLD = "whole_world";
        public static final String YAHOO_SENSITIVE = "yahoo_sensitive";
        public boolean compareTo(Object p0) {
            return false;
        }
        public static Object getCurrentLogSensitivity() {
            return null;
        }
    }
    public static class MetadataKeys {
        public static final String BMPRURL = "bmprurl";
        public static final String CLUBURL = "cluburl";
        public static final String FREEUSERPERIOD = "freeuserperiod";
        public static final String LOADERPERIOD = "loaderperiod";
        public static final String PREROLLURL = "prerollurl";
    }
    public static class VastXMLElements {
        public static Object Action = null;
        public static Object Ad = null;
        public static Object ClickThrough = null;
        public static Object ClickTracking = null;
        public static Object Creative = null;
        public static Object Error = null;
        public static Object Impression = null;
        public static Object MediaFile = null;
        public static Object NoAd = null;
        public static Object Tracking = null;
        public static Object VASTAdTagURI = null;
        public static class Tracking {
        }
    }
    public static class ViewMetrics {
        public static Object NumOfVevoClips = null;
        public static Object NumOfWarnerClips = null;
        public static Object SecondsContentViewed = null;
        public static Object SecondsNFLContentViewed = null;
    }
}
