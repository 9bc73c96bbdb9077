/*
 * Records timing metrics and progress flags for playback of one video and mime type. The lifecycle
 * marks (session created, view prepared, play called, playback started) are read from the injected
 * TimeUtil's elapsedRealtime, while load, stall and scrub timestamps and durations are passed in
 * by the caller. The caller drives scrubbing in order: onSeekStart opens a scrub and marks it
 * pending, setScrubBufferTime records its buffering, and resetScrubFields closes it. The value -1
 * marks a lifecycle time or tracked progress that has not been recorded yet.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import com.yahoo.mobile.client.android.yvideosdk.config.MimeType;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.util.TimeUtil;

/**
 * An internal class for tracking active playback across a single user session.
 */
class YVideoInstrumentationSession {

    private static final String TAG = YVideoInstrumentationSession.class.getSimpleName();

    // Time metrics
    private long mTotalLoadTimeMs;
    private long mLoadTimeStartMs;
    private long mSingleStallTimeMs;
    private long mTotalStallTimeMs;
    private long mSingleStallTimeStartMs;
    private int mDurationWatchedSecs;
    private long mSessionCreatedMs = -1;
    /**
     * Stays -1 until onViewPrepared runs, and getViewPreparationTime reports -1 for as long as it
     * does.
     */
    private long mViewPreparedMs = -1;
    private long mPlayCalledMs = -1;
    private long mPlaybackStartedMs = -1;

    private long mScrubBeginMs;
    private long mScrubEndMs;
    private long mScrubBufferStartMs;
    private long mScrubBufferTimeMs;

    // Booleans to track event progress
    private boolean mScrubEventPending;
    private boolean mSeekInProgress;
    private boolean mBufferInProgress;
    private boolean mBufferCompleteWasCalled;
    private boolean mSeekCompleteWasCalled;
    private boolean mSessionIsActive;

    // Track current video
    private YVideo mVideo;
    private MimeType mMimeType;
    /**
     * Holds -1 until setLastTrackedVideoProgress stores a value.
     */
    private long mLastTrackedVideoProgress = -1;

    // Time util object used for all timestamps
    private TimeUtil mTimeUtil;

    YVideoInstrumentationSession(YVideo video, MimeType mimetype, TimeUtil timeUtil) {
        mVideo = video;
        mMimeType = mimetype;
        mTimeUtil = timeUtil;

        // This timestamp is the baseline that getViewPreparationTime subtracts from.
        mSessionCreatedMs = timeUtil.elapsedRealtime();
    }

    /**
     * Zeroes the load, stall, scrub-buffer and watched-duration counters and sets the play-called
     * and playback-started marks back to -1. It leaves session creation, view preparation, scrub
     * begin and end, all flags and the last tracked progress unchanged.
     */
    void resetTrackers() {
        mTotalLoadTimeMs = 0;
        mLoadTimeStartMs = 0;
        mSingleStallTimeMs = 0;
        mTotalStallTimeMs = 0;
        mSingleStallTimeStartMs = 0;
        mScrubBufferStartMs = 0;
        mScrubBufferTimeMs = 0;
        mDurationWatchedSecs = 0;
        mPlayCalledMs = -1;
        mPlaybackStartedMs = -1;
    }

    /**
     * mSeekInProgress is not cleared here, so the caller clears it separately through
     * setSeekInProgress.
     */
    void resetScrubFields() {
        mScrubBufferStartMs = 0;
        mScrubBufferTimeMs = 0;
        mScrubBeginMs = 0;
        mScrubEndMs = 0;
        mScrubEventPending = false;
        mBufferCompleteWasCalled = false;
        mSeekCompleteWasCalled = false;
    }

    public YVideo getVideo() {
        return mVideo;
    }

    public MimeType getMimeType() {
        return mMimeType;
    }

    long getTotalLoadTime() {
        return mTotalLoadTimeMs;
    }

    void addToTotalLoadTime(final long additionalLoadTime) {
        mTotalLoadTimeMs += additionalLoadTime;
    }

    long getLoadTimeStart() {
        return mLoadTimeStartMs;
    }

    void setLoadTimeStart(final long loadTimeStart) {
        mLoadTimeStartMs = loadTimeStart;
    }

    long getSingleStallTime() {
        return mSingleStallTimeMs;
    }

    /**
     * Keeps the latest stall and adds it to the running total, so stalls of 300 ms and then 200 ms
     * leave a single stall of 200 and a total of 500.
     */
    void onStallComplete(final long singleStallTime) {
        mSingleStallTimeMs = singleStallTime;
        addToTotalStallTime(singleStallTime);
    }

    long getSingleStallTimeStart() {
        return mSingleStallTimeStartMs;
    }

    void setSingleStallTimeStart(final long singleStallTimeStart) {
        mSingleStallTimeStartMs = singleStallTimeStart;
    }

    long getTotalStallTime() {
        return mTotalStallTimeMs;
    }

    void addToTotalStallTime(final long additionalStallTime) {
        mTotalStallTimeMs += additionalStallTime;
    }

    long getScrubBegin() {
        return mScrubBeginMs;
    }

    long getScrubEnd() {
        return mScrubEndMs;
    }

    void setScrubEnd(final long scrubEnd) {
        mScrubEndMs = scrubEnd;
    }

    long getScrubBufferStart() {
        return mScrubBufferStartMs;
    }

    void setScrubBufferStart(final long scrubBufferStart) {
        mScrubBufferStartMs = scrubBufferStart;
    }

    long getScrubBufferTime() {
        return mScrubBufferTimeMs;
    }

    /**
     * Calling this twice for one scrub adds both values to the total load time.
     */
    void setScrubBufferTime(final long scrubBufferTime) {
        mScrubBufferTimeMs = scrubBufferTime;

        // A scrub event is simply a special buffer
        addToTotalLoadTime(scrubBufferTime);
    }

    boolean isScrubEventPending() {
        return mScrubEventPending;
    }

    boolean isBufferInProgress() {
        return mBufferInProgress;
    }

    void setBufferInProgress(final boolean bufferInProgress) {
        this.mBufferInProgress = bufferInProgress;
    }

    boolean isSeekInProgress() {
        return mSeekInProgress;
    }

    /**
     * Clears the previous scrub's buffer start and time so the new scrub does not inherit them.
     * Scrub end and the completion flags are left for resetScrubFields.
     */
    void onSeekStart(final long scrubBegin) {
        mSeekInProgress = true;
        mScrubBufferStartMs = 0;
        mScrubBufferTimeMs = 0;
        mScrubEventPending = true;
        mScrubBeginMs = scrubBegin;
    }

    void setSeekInProgress(final boolean seekInProgress) {
        mSeekInProgress = seekInProgress;
    }

    boolean getSeekCompleteWasCalled() {
        return mSeekCompleteWasCalled;
    }

    void setSeekCompleteWasCalled(final boolean seekCompleteWasCalled) {
        mSeekCompleteWasCalled = seekCompleteWasCalled;
    }

    boolean getBufferCompleteWasCalled() {
        return mBufferCompleteWasCalled;
    }

    void setBufferCompleteWasCalled(final boolean bufferCompleteWasCalled) {
        mBufferCompleteWasCalled = bufferCompleteWasCalled;
    }

    int getDurationWatched() {
        return mDurationWatchedSecs;
    }

    /**
     * Each call adds exactly one to the counter that getDurationWatched returns.
     */
    void incrementDurationWatched() {
        mDurationWatchedSecs++;
    }

    boolean sessionIsActive() {
        return mSessionIsActive;
    }

    long getViewPreparationTime() {
        // For example, a session created at 1000 and prepared at 1250 gives 250.
        return mViewPreparedMs >= 0 ? mViewPreparedMs - mSessionCreatedMs : -1;
    }

    public void onViewPrepared() {
        mViewPreparedMs = mTimeUtil.elapsedRealtime();
    }

    public void onPlayCalled() {
        mPlayCalledMs = mTimeUtil.elapsedRealtime();
    }

    long getPlayCalled() {
        return mPlayCalledMs;
    }

    public void onPlaybackStarted() {
        mPlaybackStartedMs = mTimeUtil.elapsedRealtime();
        // The session stays active until onPlaybackEnded clears the flag.
        mSessionIsActive = true;
    }

    long getPlaybackStarted() {
        return mPlaybackStartedMs;
    }

    public void onPlaybackEnded() {
        mSessionIsActive = false;
    }

    public long getLastTrackedVideoProgress() {
        return mLastTrackedVideoProgress;
    }

    public void setLastTrackedVideoProgress(final long trackedVideoProgress) {
        mLastTrackedVideoProgress = trackedVideoProgress;
    }

}
