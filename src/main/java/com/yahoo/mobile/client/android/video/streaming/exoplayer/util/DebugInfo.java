/*
 * Holds a video height plus current and estimated bitrates; both bitrates are divided by 1000 on
 * construction, so 2,500,000 becomes 2500.
 */
package com.yahoo.mobile.client.android.video.streaming.exoplayer.util;

/**
 * debug information
 */
public class DebugInfo {

    public int height;
    public long bitrateKb;
    public long bitrateEstimateKb;

    public DebugInfo(int h, long br, long bre) {
        this.height = h;
        this.bitrateKb = br / 1000;
        this.bitrateEstimateKb = bre / 1000;
    }
}
