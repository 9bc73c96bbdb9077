/*
 * Shows playback debug stats in a TextView by having run set one line of text and then post itself
 * again 1000 ms later. The caller starts the loop once, and every later run is scheduled by the
 * previous one. Each refresh polls the Provider for position, quality, bandwidth, buffer, average
 * bitrate, rebuffer and codec figures. It also updates the bitrate sample table used for the
 * average.
 */
package com.yahoo.mobile.client.android.video.streaming.exoplayer.util;

import android.widget.TextView;

import com.google.android.exoplayer.CodecCounters;

import java.util.HashMap;
import java.util.Map;

/**
 * Periodically updates a {@link TextView} with playback debug stats.
 */
public class DebugTextViewHelper implements Runnable {

    private final Provider debuggable;
    private final TextView textView;

    /**
     * Maps a bitrate in kb to the number of refreshes that saw it; it grows by one entry for each
     * distinct bitrate.
     */
    private Map<Integer, Integer> bitrateStats;
    /**
     * Set by getQualityString and read by getBandwidthString, so those two must run in that order
     * within a refresh.
     */
    private DebugInfo dInfo;

    /**
     * debug provider
     */
    public interface Provider {
        long getCurrentPosition();

        long getBufferSize();

        int getReBufferingCounters();

        long getTotalBufferTimeMs();

        DebugInfo getInfo();

        CodecCounters getCodecCounters();
    }

    public DebugTextViewHelper(Provider debuggable, TextView textView) {
        this.debuggable = debuggable;
        this.textView = textView;
        bitrateStats = new HashMap<>();
    }

    @Override
    public void run() {
        textView.setText(getRendererString());
        // Because each run queues the next one, the loop goes on until this runnable is removed
        // from the view's message queue.
        textView.postDelayed(this, 1000);
    }

    private String getRendererString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTimeString())
                .append(" ").append(getQualityString())
                .append(" ").append(getBandwidthString())
                .append(" ").append("bz:" + debuggable.getBufferSize() / 1000 + "s")
                .append(" ").append("ab:" + getAvgBitrateKb() + "kb")
                .append(" ").append(getRebufferInfo())
                .append(" ").append(getVideoCodecCountersString());
        return builder.toString();
    }

    private String getTimeString() {
        return "ms(" + debuggable.getCurrentPosition() + ")";
    }

    private String getQualityString() {
        dInfo = debuggable.getInfo();

        if (dInfo == null) {
            return "h:? br:?";
        } else {
            return "h:" + dInfo.height + " br:" + dInfo.bitrateKb + "kb";
        }
    }

    private String getBandwidthString() {
        if (dInfo == null) {
            return "bw:?";
        } else {
            return "bw:" + dInfo.bitrateEstimateKb + "kb";
        }
    }

    /**
     * Adds one sample for the current bitrate on each call and returns the average weighted by
     * sample counts. For example, three refreshes at 1000 kb and one at 2000 kb give (3000 + 2000)
     * / 4 = 1250. The current bitrate is counted before the division, so totalDuration is at least
     * 1. A null DebugInfo returns 0 and records nothing.
     */
    private long getAvgBitrateKb() {
        long average = 0;
        DebugInfo info = debuggable.getInfo();

        if (info != null) {

            // The long kb value is narrowed to int so it can be used as the map key.
            int bitrate = (int) info.bitrateKb;

            int durationPerBitrate = bitrateStats.get(bitrate) == null ? 0 : bitrateStats.get(bitrate);
            bitrateStats.put(bitrate, ++durationPerBitrate);

            long sum = 0;
            long totalDuration = 0;

            for (Integer br : bitrateStats.keySet()) {
                durationPerBitrate = bitrateStats.get(br);
                sum += br * durationPerBitrate;
                totalDuration += durationPerBitrate;
            }
            average = sum / totalDuration;
        }

        return average;
    }

    private String getRebufferInfo() {
        long totalTime = debuggable.getCurrentPosition();
        long reBufferTime = debuggable.getTotalBufferTimeMs();
        // The ratio is a percentage of the playback position, and it is 0 when the position is
        // zero or negative. For example, 2,000 ms rebuffered at position 40,000 ms gives 5.00%.
        float ratio = totalTime <= 0 ? 0 : (float) reBufferTime / (float) totalTime * 100;

        StringBuilder builder = new StringBuilder();
        builder.append("rbt:" + debuggable.getTotalBufferTimeMs() + "ms")
                .append(" ").append("rbc:" + debuggable.getReBufferingCounters())
                .append(" ").append(String.format("rbr: %.2f%%", ratio));

        return builder.toString();
    }

    private String getVideoCodecCountersString() {
        CodecCounters codecCounters = debuggable.getCodecCounters();
        // With no codec counters this part is an empty string, which leaves a trailing space in
        // the line.
        return codecCounters == null ? "" : codecCounters.getDebugString();
    }
}
