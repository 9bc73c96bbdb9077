package com.yahoo.videoads.resources;

/**
 * Names used by the video ads SDK: VAST elements, ad call and beacon keys, error types and the
 * log sensitivity levels.
 */
public class Constants {

    /**
     * How widely a log line may be seen: YAHOO_SENSITIVE lines only in internal builds,
     * WHOLE_WORLD lines always. A line is written when its level is at or below the current one.
     */
    public enum LogSensitivity {
        WHOLE_WORLD, YAHOO_SENSITIVE;

        private static volatile LogSensitivity sCurrent = WHOLE_WORLD;

        public static LogSensitivity getCurrentLogSensitivity() {
            return sCurrent;
        }

        public static void setCurrentLogSensitivity(LogSensitivity sensitivity) {
            if (sensitivity != null) {
                sCurrent = sensitivity;
            }
        }
    }

    /** Elements of a VAST ad response. */
    public enum VastXMLElements {
        Ad, NoAd, Creative, MediaFile, Impression, Error, ClickThrough, ClickTracking, VASTAdTagURI;

        /** The progress events of a linear ad (Tracking event="..."). */
        public enum Tracking {
            creativeView, start, firstQuartile, midpoint, thirdQuartile, complete;

            public static boolean contains(String name) {
                for (Tracking t : values()) {
                    if (t.name().equals(name)) {
                        return true;
                    }
                }
                return false;
            }
        }

        /** The user action events of a linear ad (Tracking event="..."). */
        public enum Action {
            mute, unmute, pause, resume, rewind, fullscreen, exitFullscreen, close, skip;

            public static boolean contains(String name) {
                for (Action a : values()) {
                    if (a.name().equals(name)) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /** Keys of the ad call details. */
    public enum AdKeys {
        spaceId, lmsId, clipId, pos, network, revShare, tId
    }

    /** The ad networks an ad call can go to. */
    public enum AdNetworks {
        DFP, FREEWHEEL_VAST, MME
    }

    /** Keys of the bootstrap metadata. */
    public enum MetadataKeys {
        PREROLLURL, BMPRURL, CLUBURL, FREEUSERPERIOD, LOADERPERIOD
    }

    /** Keys of the viewing metrics passed with an ad call. */
    public enum ViewMetrics {
        SecondsContentViewed, SecondsNFLContentViewed, NumOfVevoClips, NumOfWarnerClips
    }

    public enum AdStatus {
        Ad, NoAd
    }

    public enum BeaconValues {
        PREROLL("preroll"), MIDROLL("midroll");

        private final String code;

        BeaconValues(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public enum ErrorTypes {
        MissingAdCall(1), TimeOut(2), XMLParsingError(3), PlayBackError(4);

        private final int code;

        ErrorTypes(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** Keys of the quality of service beacon. */
    public enum QOSKeys {
        VERSION("ver"), UUID("uuid"), LMSID("lmsid"), SPACEID("spaceid"), ADNETWORK("adnet");

        private final String code;

        QOSKeys(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
