package com.yahoo.mobile.client.android.yvideosdk.client;

public class YQuartileTimelineListener {
    public Object onPassedTimeLinePercent(Quartile p0) {
        return null;
    }
    public static enum Quartile {
        COMPLETE, START, FIRST, SECOND, THIRD;
        public Object getPercent() {
            return null;
        }
    }
}
