package com.yahoo.mobile.client.android.yvideosdk;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.callback.YPlaybackEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YPlaybackPlayTimeChangedListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YQoSEventListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoLoadListener;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoScrubEventListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.controller.WindowStateChangeListener;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.Dictionary;

/**
 * Conduit between the video toolbox and the video player. All events that are fired or consumed by the
 * video player are done so in or through this class. Keeps track of the playback status and content type,
 * and ensures that events that shouldn't make it to the user don't.
 *
 * <p><b>IMPORTANT!</b> All playback status changes respect the suppressPlaybackStatusChanges flag, which
 * swallows all YVideoPlaybackStatus changes while it is set.</p>
 */

class YVideoPlayerEventManager implements
        YPlaybackEventListener,
        YPlaybackPlayTimeChangedListener,
        YQoSEventListener,
        YVideoLoadListener,
        YVideoScrubEventListener,
        WindowStateChangeListener {

    /**
     * Used as the log tag on every debug line of this class.
     */
    private static final String TAG = YVideoPlayerEventManager.class.getSimpleName();

    /**
     * Receives every forwarded event. It is never null-checked here, so the constructor must be
     * given a non-null listener.
     */
    private final EventListener mEventListener;
    /**
     * Queried for whether the current stream is an ad, for its content type, and for whether
     * playback resumes when ready.
     */
    private final YVideoToolbox mVideoToolbox;

    /**
     * Changes only inside setPlaybackStatus and the constructor. A dropped or suppressed update
     * leaves the previous value in place.
     */
    private @YVideoPlaybackStatus.Constants int mPlaybackStatus;
    /**
     * Null until the first setContentType call. It is passed to the listener with each status and
     * play time update.
     */
    private @Nullable @YVideoContentType.Constants String mContentType;

    /**
     * While true, setPlaybackStatus drops every update, including the stored value. onScrubStart
     * sets it. Load start, a fatal error, seek completion after a scrub and initialize clear it.
     */
    private boolean mSuppressPlaybackStatusChanges;
    /**
     * Lets a repeated status through once after the content type changed. It is reset on every
     * dispatch.
     */
    private boolean mContentTypeChanged;

    /**
     * Interface between the player and its event manager.
     */
    interface EventListener {
        /**
         * Fired when the playback status changes in any way possible.
         * @param playbackStatus The playback status the player is currently in.
         * @param contentType The content type that the player is now playing back, if applicable.
         * @param info Additional info passed along with the status change.
         */
        void onPlaybackStatusChanged(final @YVideoPlaybackStatus.Constants int
                playbackStatus, @Nullable @YVideoContentType.Constants String contentType, @Nullable String... info);
        /**
         * Fired when the playback position in the player changes, according to the content type.
         * @param newPlaybackPosition The player's current update of its playback position.
         * @param contentType The content stream currently being played.
         */
        void onPlaybackPositionChanged(final long newPlaybackPosition, @YVideoContentType.Constants String contentType);
        /**
         * Fired when the window state is about to change.
         * @param newWindowState The new state that the window is going to be in.
         */
        void onWindowStateChanging(final YVideoPlayer.WindowState newWindowState);
        /**
         * Fired when the window state has changed.
         * @param newWindowState The new state that the window is in.
         */
        void onWindowStateChanged(final YVideoPlayer.WindowState newWindowState);
        /**
         * Fired when metadata about the video becomes available.
         * @param videoMetadata The video's metadata.
         */
        void onVideoMetadataAvailable(final Dictionary<String, Object> videoMetadata);
        /**
         * Prompts the player to update its VideoListener. Overwrites previous listener.
         * @param videoListener External listener to update the player with.
         */
        void setVideoListener(final YVideoListener videoListener);
    }

    /**
     * Creates an YVideoPlayerEventManager to manage player events with.
     * @param eventListener Type of event manager the player is using.
     * @param videoToolbox  Video toolbox state that created the player and event manager.
     */
    YVideoPlayerEventManager(final EventListener eventListener, final YVideoToolbox videoToolbox) {
        // Starts at status 0, the same value initialize(false) sets.
        this(eventListener, videoToolbox, 0);
    }

    /**
     * Creates a YVideoPlayerEventManager that posts its events to the given listener.
     * @param eventListener The object to post playback status updates to.
     * @param playbackStatus The playback status to initialize the event manager with.
     */
    YVideoPlayerEventManager(final EventListener eventListener,
                             final YVideoToolbox videoToolbox,
                             final @YVideoPlaybackStatus.Constants int playbackStatus) {
        mEventListener = eventListener;
        mVideoToolbox = videoToolbox;
        // The initial status is stored without being dispatched to the listener.
        mPlaybackStatus = playbackStatus;
    }

    /***
     * Video Load events.
     */

    @Override
    public void onLoadStart(@YVideoContentType.Constants String contentType) {
        Log.d(TAG, "onLoadStart - " + contentType);
        // Always dispatch load start so the content type gets updated (e.g. on transition to an ad).
        setSuppressPlaybackStatusChanges(false);
        // The content type is set before the status, so the dispatch carries the new type. A
        // changed type also forces a dispatch when the status is already 1.
        setContentType(contentType);
        setPlaybackStatus(1);
    }

    @Override
    public void onVideoMetadataAvailable(Dictionary<String, Object> videoMetadata) {
        Log.d(TAG, "onMetadataAvailable");
        // Forwarded as-is. It neither reads nor changes the playback status or the suppression
        // flag.
        mEventListener.onVideoMetadataAvailable(videoMetadata);
    }

    /***
     * Player state listeners.
     */


    // Purposefully consumed events. Do not notify the user these events happen.
    @Override
    public void onIdle() {}
    @Override
    public void onInitializing() {}
    @Override
    public void onInitialized() {}
    @Override
    public void onPreparing() {}

    // Propagate status change to the player's listener, if there is one.
    @Override
    public void onPrepared() {
        Log.d(TAG, "onPrepared");
        // The content type is only taken from the toolbox when the current stream is not an ad.
        if (!mVideoToolbox.isCurrentStreamAnAd()) {
            setContentType(mVideoToolbox.getContentType());
        }
        // If the content type changed just above, this dispatches even when the status was already
        // 2.
        setPlaybackStatus(2);
    }

    @Override
    public void onPlaying() {
        Log.d(TAG, "onPlaying");
        // While in the load-start status (1), play, pause and buffer-start reports are ignored.
        // Only a handler without this guard moves the status on.
        if (mPlaybackStatus != 1) {
            setPlaybackStatus(3);
        }
    }

    @Override
    public void onPaused() {
        Log.d(TAG, "onPaused");
        // Same guard as onPlaying: a pause reported before the load-start status is replaced is
        // ignored.
        if (mPlaybackStatus != 1) {
            setPlaybackStatus(4);
        }
    }

    @Override
    public void onPlayComplete() {
        Log.d(TAG, "onPlayComplete");
        // Not guarded by status 1, but still dropped while suppression is on.
        setPlaybackStatus(6);
    }

    /**
     * Size reports change no state and are not forwarded.
     */
    @Override
    public void onSizeAvailable(final long h, final long w) {
    }

    /***
     * Playback state listeners.
     */

    @Override
    public void onPlaybackNonFatalErrorEncountered() {
        Log.d(TAG, "onPlaybackNonFatalErrorEncountered");
        // Non fatal errors are only logged on this level.
    }

    @Override
    public void onPlaybackFatalErrorEncountered() {
        Log.d(TAG, "onPlaybackFatalErrorEncountered");
        // Suppression is cleared first, so a fatal error is reported even in the middle of a
        // scrub.
        setSuppressPlaybackStatusChanges(false);
        setPlaybackStatus(-1);
    }

    @Override
    public void onBufferStart() {
        Log.d(TAG, "onBufferStart");
        // Same load-start guard as onPlaying and onPaused.
        if (mPlaybackStatus != 1) {
            setPlaybackStatus(7);
        }
    }

    @Override
    public void onBufferComplete() {
        Log.d(TAG, "onBufferComplete");
        // Only a buffering status is restored, so a status set during buffering is kept. The
        // restored value comes from the toolbox's play-when-ready flag, not from the status before
        // buffering.
        if (mPlaybackStatus == 7) {
            setPlaybackStatus(resolveCurrentPlaybackStatus());
        }
    }

    /**
     * Seek start changes nothing. A scrub has already set status 5 and turned suppression on.
     */
    @Override
    public void onSeekStart() {
    }

    @Override
    public void onSeekComplete(final long position) {
        Log.d(TAG, "onSeekComplete to " + position);
        // Only a seek that follows a scrub (status 5) ends suppression. Other seeks leave the
        // status and the flag untouched.
        if (mPlaybackStatus == 5) {
            setSuppressPlaybackStatusChanges(false);
            // Suppression must be cleared before this call, or the resolved status would be
            // dropped.
            setPlaybackStatus(resolveCurrentPlaybackStatus());
        }
    }

    /***
     * Scrub Events.
     */

    @Override
    public void onScrubStart(final int positionInMilliseconds) {
        Log.d(TAG, "onScrubStart at " + positionInMilliseconds);
        // The status is set before suppression is turned on so that status 5 itself is still
        // dispatched. In the reverse order it would be swallowed.
        setPlaybackStatus(5);
        setSuppressPlaybackStatusChanges(true);
    }

    /**
     * Scrub end does nothing. Suppression is lifted by onSeekComplete, load start, a fatal error
     * or initialize.
     */
    @Override
    public void onScrubEnd(final int positionInMilliseconds) {
    }

    /***
     * WindowState change events.
     */

    @Override
    public void onWindowStateChanging(final YVideoPlayer.WindowState newWindowState) {
        Log.d(TAG, "onWindowStateChanging to " + newWindowState);
        // Window state events ignore the suppression flag.
        mEventListener.onWindowStateChanging(newWindowState);
    }

    @Override
    public void onWindowStateChanged(final YVideoPlayer.WindowState newWindowState) {
        Log.d(TAG, "onWindowStateChanged to " + newWindowState);
        mEventListener.onWindowStateChanged(newWindowState);
    }

    /**
     * Play time events.
     */

    @SuppressLint("WrongConstant") // The play time contentType is always enforced.
    @Override
    public void onPlayTimeChanged(final long playTime, final long maxPlayTime) {
        Log.d(TAG, "onPlayTimeChanged playTime=" + playTime +
                ", maxPlayTime=" + maxPlayTime);
        // Reported with the stored content type, which is null before any content type was set.
        // maxPlayTime is only logged.
        mEventListener.onPlaybackPositionChanged(playTime, mContentType);
    }

    @YVideoPlaybackStatus.Constants
    public int getPlaybackStatus() {
        // Equals the last dispatched status, or the constructor value if nothing has been
        // dispatched yet.
        return mPlaybackStatus;
    }

    /**
     * Initializes the event manager for use by a new player.
     * @param finishedPlaying Whether the new player has finished playing and must be reset.
     */
    void initialize(final boolean finishedPlaying) {
        // Cleared first so the reset status gets through. No dispatch happens if the status
        // already matches and the content type is unchanged.
        setSuppressPlaybackStatusChanges(false);
        // A finished player is reset to the status onPlayComplete sets (6); any other player is
        // reset to the constructor default 0.
        setPlaybackStatus(finishedPlaying ?
                6 : 0);
    }

    /**
     * Overrides the VideoListener that the player's internal event listener twin is using.
     * @param videoListener External listener to update the player with.
     */
    void setVideoListener(YVideoListener videoListener) {
        // Pass-through only; this class keeps no listener reference of its own.
        mEventListener.setVideoListener(videoListener);
    }

    /**
     * Sets the playback status after performing a check to ensure it is, indeed, new.
     * Will not dispatch new status if repeat event, unless the content type changed.
     * @param playbackStatus New playback status value to update the player's playback status with.
     * @param info Any additional info that should be passed down to the listener, if possible.
     */
    void setPlaybackStatus(final @YVideoPlaybackStatus.Constants int playbackStatus,
                           final String... info) {
        // Example: status 3 repeated with an unchanged content type is dropped. After onLoadStart
        // changed the content type, the same status dispatches once more.
        final boolean playbackStatusChanged = mPlaybackStatus != playbackStatus;
        if (!mSuppressPlaybackStatusChanges && (playbackStatusChanged || mContentTypeChanged)) {
            mPlaybackStatus = playbackStatus;
            dispatchPlaybackStatusChanged(info);
        }
    }

    /**
     * Sets the contentType.
     * @param contentType The new content type.
     */
    void setContentType(@YVideoContentType.Constants final String contentType) {
        // Null-safe inequality. Null to "a", "a" to null and "a" to "b" count as changed; null to
        // null and equal strings do not. The flag is overwritten, so a change followed by a
        // reverting call before any dispatch clears it.
        mContentTypeChanged = mContentType != null && !mContentType.equals(contentType) ||
                contentType != null && !contentType.equals(mContentType);
        mContentType = contentType;
    }

    /**
     * Toggle on and off whether the player's playback status changes should be suppressed or not.
     * Note that only playback status changes are affected by this flag.
     * @param shouldSuppress If true, suppress, otherwise don't suppress changes.
     */
    void setSuppressPlaybackStatusChanges(final boolean shouldSuppress) {
        // Affects only setPlaybackStatus. Window, position and metadata events pass regardless.
        mSuppressPlaybackStatusChanges = shouldSuppress;
    }

    // Helper methods.

    /**
     * Dispatches a playback status change associated with the rules set by the event manager.
     */
    @SuppressLint("WrongConstant") // Always enforce the contentType you're using from the player.
    private void dispatchPlaybackStatusChanged(final String... info) {
        Log.d(TAG, "dispatchPlaybackStatusChanged - "
                + YVideoPlaybackStatus.toString(mPlaybackStatus) + ", contentType=" + mContentType);
        // Reset before the listener runs, so a re-entrant setPlaybackStatus call with the same
        // status is not dispatched again.
        mContentTypeChanged = false;
        mEventListener.onPlaybackStatusChanged(mPlaybackStatus, mContentType, info);
    }

    /**
     * Resolves the player's current playing or paused status depending on whether it should be playing
     * when ready.
     *
     * @return the playing status if the player should play when ready, otherwise the paused status.
     */
    private @YVideoPlaybackStatus.Constants int resolveCurrentPlaybackStatus() {
        // The toolbox is read at call time, so the result follows the current play-when-ready
        // setting.
        return mVideoToolbox.getWillPlayWhenReady() ?
                3 : 4;
    }
}
