/*
 * Records playback events as debug log lines, each tagged with the current session's guid. A new
 * guid starts for every ad session and whenever a video session follows a different video or an
 * ad; resuming the same video keeps the guid. The buffer count is reset together with the guid and
 * increases on each buffer start, so it counts stalls per session. Most callbacks only format a
 * log line; a few lifecycle callbacks do nothing at all.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.util.Log;

import com.yahoo.mobile.client.android.yvideosdk.callback.YBitRateChangedListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YPlaybackEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YPlaybackPlayTimeChangedListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YQoSEventListener;
import com.yahoo.mobile.client.android.yvideosdk.config.MimeType;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.ui.controller.WindowStateChangeListener;

import java.util.UUID;

/**
 * Collects what happens during playback (sessions, errors, taps, buffering, bit rates) for the
 * video analytics. There is no analytics service here: events are written to the debug log and
 * the counts kept for the session.
 */
public class YVideoInstrumentationListener implements YBitRateChangedListener, YPlaybackEventListener,
        WindowStateChangeListener, YQoSEventListener, YPlaybackPlayTimeChangedListener {

    private static final String TAG = "YVideoInstrumentation";

    private final YVideoToolbox toolbox;
    private final SnoopyManager snoopyManager;
    /**
     * Starts as a random UUID, so events logged before the first session still carry an id. It is
     * replaced whenever a new session starts.
     */
    private String guid = UUID.randomUUID().toString();
    private YVideo currentVideo;
    private boolean adSession;
    /**
     * Counts onBufferStart calls since the last guid change.
     */
    private int bufferCount;
    private long lastPosition;

    public YVideoInstrumentationListener(YVideoToolbox toolbox, SnoopyManager snoopyManager) {
        this.toolbox = toolbox;
        this.snoopyManager = snoopyManager;
    }

    private void log(String event) {
        // The line is built only when debug logging is on for the tag. Android's default level is
        // INFO, so this stays silent unless the tag's level is raised.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, event + " [" + guid + "]");
        }
    }

    public String getGuid() {
        return guid;
    }

    public int getBufferCount() {
        return bufferCount;
    }

    // sessions

    public void startOrResumeVideoSession(YVideo video, MimeType mimeType) {
        // Videos are compared by reference. Playing video A, then an ad, then A again produces
        // three guids, because adSession forces a new one on the return to A. A first call with a
        // null video keeps the initial guid.
        if (video != currentVideo || adSession) {
            guid = UUID.randomUUID().toString();
            bufferCount = 0;
        }
        currentVideo = video;
        adSession = false;
        // A null video is logged as "null" instead of an id.
        log("video session " + (video == null ? null : video.getId()) + " " + mimeType);
    }

    public void startNewAdSession(String streamingUrl, MimeType mimeType) {
        // Every ad call starts a fresh session, even for the same stream twice. currentVideo is
        // left as it was, so the next video call sees adSession and resets the guid.
        guid = UUID.randomUUID().toString();
        adSession = true;
        bufferCount = 0;
        log("ad session " + mimeType);
    }

    public void onLoadNewVideo() {
        log("load new video");
    }

    public void onToolboxInitialized(long elapsedMs) {
        log("toolbox initialized in " + elapsedMs + " ms");
    }

    public void onUuidFetchReturned() {
        log("uuid fetch returned");
    }

    public void onVideoInfoNotAvailable() {
        log("video info not available");
    }

    public void onViewPrepared() {
        log("view prepared");
    }

    public void onPlayCalled() {
        log("play called");
    }

    public void onUserRequestedPlay() {
        log("user requested play");
    }

    public void onScrubStart() {
        log("scrub start");
    }

    // taps and settings

    public void logAdClick() {
        log("ad click");
    }

    public void logDeepLinkError(int code, String message) {
        log("deep link error " + code + ": " + message);
    }

    public void logPlayPauseTap(boolean play) {
        log(play ? "play tap" : "pause tap");
    }

    public void logCaptionsToggle(boolean enabled) {
        log("captions " + enabled);
    }

    public void logChromeToggle(boolean showing) {
        log("chrome " + showing);
    }

    public void logVolumeChange(int oldVolume, int newVolume, int maxVolume) {
        log("volume " + oldVolume + " -> " + newVolume + " of " + maxVolume);
    }

    public void logVideoEnded(boolean completed) {
        log("video ended, completed: " + completed);
    }

    public void logVideoApiCall(String url, long elapsedMs, int statusCode, String contentLength, String response) {
        // Only the status code, elapsed time and length are written. The url and response body are
        // not logged.
        log("video api " + statusCode + " in " + elapsedMs + " ms, " + contentLength + " bytes");
    }

    // errors

    public void logGeneralPlaybackError(int code, String message) {
        log("playback error " + code + ": " + message);
    }

    public void logAndroidPlaybackError(int code, String message) {
        log("android player error " + code + ": " + message);
    }

    public void logExoPlayerPlaybackError(int code, String message) {
        log("exoplayer error " + code + ": " + message);
    }

    // YBitRateChangedListener

    @Override
    public void onBitRateChanged(long newBitRate, long oldBitRate) {
        log("bit rate " + oldBitRate + " -> " + newBitRate);
    }

    // YPlaybackEventListener

    @Override
    public void onIdle() {
    }

    /**
     * Lifecycle states before prepared write nothing. Logging starts from onPrepared.
     */
    @Override
    public void onInitializing() {
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onPreparing() {
    }

    @Override
    public void onPrepared() {
        log("prepared");
    }

    @Override
    public void onPlaying() {
        log("playing");
    }

    @Override
    public void onPaused() {
        log("paused");
    }

    @Override
    public void onPlayComplete() {
        log("play complete");
    }

    /**
     * The reported video size is not recorded.
     */
    @Override
    public void onSizeAvailable(long width, long height) {
    }

    @Override
    public void onPlaybackFatalErrorEncountered() {
        log("fatal playback error");
    }

    @Override
    public void onPlaybackNonFatalErrorEncountered() {
        log("non fatal playback error");
    }

    // WindowStateChangeListener

    @Override
    public void onWindowStateChanging(YVideoPlayer.WindowState windowState) {
    }

    @Override
    public void onWindowStateChanged(YVideoPlayer.WindowState windowState) {
        log("window " + windowState);
    }

    // YQoSEventListener

    @Override
    public void onBufferStart() {
        // Incremented before logging, so getBufferCount already includes the stall that just
        // began.
        bufferCount++;
        log("buffer start");
    }

    @Override
    public void onBufferComplete() {
        log("buffer complete");
    }

    @Override
    public void onSeekStart() {
        log("seek start");
    }

    @Override
    public void onSeekComplete(long positionInMilliseconds) {
        log("seek complete at " + positionInMilliseconds);
    }

    // YPlaybackPlayTimeChangedListener

    @Override
    public void onPlayTimeChanged(long positionInMilliSeconds, long maxSeekTimeInMilliSeconds) {
        // Each tick replaces the previous position. Play time ticks are not written to the log.
        lastPosition = positionInMilliSeconds;
    }
}
