package com.yahoo.yadsdk;

/**
 * Names shared by the ad SDK.
 */
public class Constants {

    /**
     * How widely a log line may be seen: WHOLE_WORLD lines are always written, YAHOO_SENSITIVE
     * lines only while the current sensitivity allows them.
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
}
