package com.yahoo.mobile.client.android.yvideosdk.client;

/**
 * Told when playback passes a quartile of the video (start, 25%, 50%, 75%, end).
 */
public interface YQuartileTimelineListener {

    enum Quartile {
        START(0), FIRST(25), SECOND(50), THIRD(75), COMPLETE(100);

        private final int percent;

        Quartile(int percent) {
            this.percent = percent;
        }

        public int getPercent() {
            return percent;
        }
    }

    void onPassedTimeLinePercent(Quartile quartile);
}
