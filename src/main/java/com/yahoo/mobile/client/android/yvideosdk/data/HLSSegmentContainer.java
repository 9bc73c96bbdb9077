/*
 * Tracks per-segment stats for HLS playback in order: the buffering events seen before a segment
 * finishes downloading, its bitrates, and its request start and end times. A single current
 * HLSSegmentInfo receives buffer start and complete events. When onSegmentDownloaded is called,
 * the current segment gets its bitrates and times, is appended to mSegments, and is replaced by a
 * fresh one. As a result, buffering is credited to whichever segment completes next. toJSON turns
 * the completed list into one JSON object per segment, in download order.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.os.SystemClock;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accumulate segment information
 */
public class HLSSegmentContainer {

    /**
     * Fields set to -1 mean not recorded yet. mBufferStartMs is left at 0, and onBufferComplete
     * treats 0 the same as -1.
     */
    private static class HLSSegmentInfo {
        private long mSegmentRequestStartMs;
        private int mTsSegmentNumber;
        private long mIndicatedBitrate;
        private long mObservedBitrate;
        private int mBufferingCount;
        private long mBufferingDurationMs;
        /**
         * Measured with elapsedRealtime, a monotonic clock since boot, because it is used only for
         * durations; the request times below use wall-clock epoch time instead.
         */
        private long mBufferStartMs;
        private long mSegmentRequestEndMs;

        private HLSSegmentInfo() {
            mTsSegmentNumber = -1;
            mIndicatedBitrate = -1;
            mObservedBitrate = -1;
            mBufferingCount = 0;
            mBufferingDurationMs = 0;
            mSegmentRequestStartMs = -1;
            mSegmentRequestEndMs = -1;
        }

        /**
         * A second start before a complete overwrites this value, so the earlier unfinished
         * interval is dropped.
         */
        public void onBufferStart() {
            mBufferStartMs = SystemClock.elapsedRealtime();
        }

        public void onBufferComplete() {
            // Ignores a complete that has no matching start, including one sent twice, because the
            // value is reset to -1 after each counted interval.
            if (mBufferStartMs > 0) {
            	// For example, a start at 5000 and a complete at 5750 add 750 ms and raise the
            	// count by one.
            	mBufferingDurationMs += (SystemClock.elapsedRealtime() - mBufferStartMs);

            	mBufferingCount++;
            	mBufferStartMs = -1;
            }
        }

        public void onSegmentDownloaded(long indicatedBitrate, long observedBitrate, long requestDurationMs) {
            mIndicatedBitrate = indicatedBitrate;
            mObservedBitrate = observedBitrate;

            // the request start is derived from the completion time and the download duration
            this.mSegmentRequestEndMs = System.currentTimeMillis();
            // For example, an end of 100000 with a duration of 250 gives a start of 99750.
            this.mSegmentRequestStartMs = mSegmentRequestEndMs - requestDurationMs;
        }

        public JSONObject toJSON() {
            JSONObject jsonSegmentInfo = new JSONObject();

            try {
                jsonSegmentInfo.put("seg_num", mTsSegmentNumber);

                // Indicated bitrate
                jsonSegmentInfo.put("ib", mIndicatedBitrate);

                // Observed bitrate
                jsonSegmentInfo.put("ob", mObservedBitrate);

                // Number of completed buffering events
                jsonSegmentInfo.put("num_buf", mBufferingCount);

                // Total duration of all buffering events, in ms
                jsonSegmentInfo.put("buf_dur", mBufferingDurationMs);

                // Epoch timestamp, in ms, of when the segment request started
                jsonSegmentInfo.put("req_t", mSegmentRequestStartMs);

                // Epoch timestamp, in ms, of when the segment download completed
                jsonSegmentInfo.put("req_dl_t", mSegmentRequestEndMs);
            }
            catch (JSONException ignore) {
                // On failure the entry becomes null rather than a partly filled object.
                jsonSegmentInfo = null;
            }

            return jsonSegmentInfo;
        }
    }

    /**
     * Holds completed segments in download order; the in-progress segment is not part of it.
     */
    public ArrayList<HLSSegmentInfo> mSegments;

    /**
     * Collects buffering events until the next download completes; it is always non-null after
     * construction.
     */
    public HLSSegmentInfo mCurrentSegment;

    public HLSSegmentContainer() {
        mSegments = new ArrayList<>();
        mCurrentSegment = new HLSSegmentInfo();
    }

    public void onBufferStart() {
        mCurrentSegment.onBufferStart();
    }

    public void onBufferComplete() {
        mCurrentSegment.onBufferComplete();
    }

    public void onSegmentDownloaded(long indicatedBitrate, long observedBitrate, long requestDurationMs) {
        mCurrentSegment.onSegmentDownloaded(indicatedBitrate, observedBitrate, requestDurationMs);

        // The list keeps this object, and swapping in a new one right after keeps later buffer
        // events from changing the stored segment.
        mSegments.add(mCurrentSegment);

        mCurrentSegment = new HLSSegmentInfo();
    }

    /**
     * Builds a new array on each call from completed segments only, and is empty if no download
     * has finished.
     */
    public JSONArray toJSON() {
        JSONArray jsonArray = new JSONArray();

        for (HLSSegmentInfo segment : mSegments) {
            jsonArray.put(segment.toJSON());
        }

        return jsonArray;
    }

}
