package com.yahoo.mobile.client.android.yvideosdk.client;

public class YQuartileTimelineListener {
    public Object onPassedTimeLinePercent(Quartile p0) {
        return null;
    }
    public static class Quartile {
        public static final String COMPLETE = "complete";
        public static final String FIRST = "first";
        public static final String SECOND = "second";
        public static final String START = "start";
        public static final String THIRD = "third";
    }
}
