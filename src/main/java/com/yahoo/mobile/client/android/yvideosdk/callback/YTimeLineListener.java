package com.yahoo.mobile.client.android.yvideosdk.callback;

public class YTimeLineListener {
    public YTimeLineListener() {
    }
    public YTimeLineListener(float[] p0) {
    }
    public void onPassedTimeLinePercent(int newPercentageIndex) {
    }
    public void reset() {
    }
    public void setCurrentPercent(float p0) {
    }
}
