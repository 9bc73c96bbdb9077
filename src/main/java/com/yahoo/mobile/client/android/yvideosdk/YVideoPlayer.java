package com.yahoo.mobile.client.android.yvideosdk;

import android.support.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoListener;
import com.yahoo.mobile.client.android.yvideosdk.data.BitmapFetchTask;

/**
 * The object that is used to control a video player.
 */
public class YVideoPlayer {
    /**
     * Assigned by Factory right after construction. Every status-dependent method reads it.
     */
    private YVideoPlayerEventManager mEventManager;
    private final YVideoToolbox mToolbox;

    public enum WindowState {
        WINDOWED,
        FULLSCREEN
    }

    private YVideoPlayer(final YVideoToolbox toolbox) {
        mToolbox = toolbox;
    }

    /**
     * Set the event manager and register it for the toolbox's events.
     */
    void setEventManager(final YVideoPlayerEventManager eventManager) {
        // Must be assigned before registering, because registerVideoEventListeners hands
        // mEventManager to the toolbox.
        mEventManager = eventManager;
        registerVideoEventListeners();
    }

    /**
     * Set the listener for video status updates.
     */
    public void setVideoListener(@Nullable final YVideoListener videoListener) {
        mEventManager.setVideoListener(videoListener);
    }

    /**
     * Retrieve the player's content type.
     *
     * @return The content type, if available.
     */
    @Nullable
    @YVideoContentType.Constants
    public String getContentType() {
        return mToolbox.getContentType();
    }

    /**
     * Loads the video.
     * <br/>
     * Loads the video if it is unloaded and retries it after an error; it
     * doesn't do anything for any other status.
     */
    public void loadVideo() {
        switch (mEventManager.getPlaybackStatus()) {
            case YVideoPlaybackStatus.UNLOADED:
                mToolbox.loadVideo();
                break;

            case YVideoPlaybackStatus.ERROR:
                mToolbox.retry();
                break;

            default:
                //do nothing, the video is loading, loaded, or playing
                break;
        }
    }

    /**
     * Play the current video, unless it is already playing or scrubbing.
     */
    public void play() {
        // Every other status, including COMPLETED and ERROR, goes to the toolbox.
        switch (mEventManager.getPlaybackStatus()) {
            case YVideoPlaybackStatus.PLAYING:
            case YVideoPlaybackStatus.SCRUBBING:
                //if video is already playing or scrubbing there is no need to call play again
                break;

            default:
                mToolbox.play();
                break;
        }
    }

    /**
     * Pause the current video when still loading or after playing
     */
    public void pause() {
        switch (mEventManager.getPlaybackStatus()) {
            case YVideoPlaybackStatus.LOADING:
            case YVideoPlaybackStatus.PLAYING:
            case YVideoPlaybackStatus.PAUSED:
            case YVideoPlaybackStatus.SCRUBBING:
            case YVideoPlaybackStatus.BUFFERING:
                mToolbox.pause();
                break;

            default:
                //unloaded, loaded, completed, or error states do nothing when user calls pause
                break;
        }
    }

    /**
     * Enables player chrome elements.
     */
    public void enablePlayerControls() {
        mToolbox.enableChrome();
    }

    /**
     * Removes player chrome elements.
     */
    public void removePlayerControls() {
        mToolbox.disableChrome();
    }

    /**
     * Mutes the volume of the video itself not the whole phone.
     */
    public void mute() {
        mToolbox.muteMediaplayerVolume();
    }

    /**
     * Unmutes the volume of the video.
     */
    public void unmute() {
        mToolbox.unmuteMediaplayerVolume();
    }

    /**
     * Set the overall window state of the player.
     */
    public void setWindowState(WindowState newWindowState) {
        if (newWindowState == WindowState.FULLSCREEN) {
            mToolbox.setFullScreenMode();
        } else if (newWindowState == WindowState.WINDOWED) {
            mToolbox.setWindowedMode();
        }
    }

    public WindowState getWindowState() {
        return mToolbox.getWindowState();
    }

    /**
     * Returns the playback position of the video
     * <br/>
     * Live videos always return 0.
     *
     * @return 0 for live videos, otherwise the playback position
     */
    public long getPlaybackPosition() {
        // Live content has no meaningful position, so it always reports 0.
        if ("live".equals(getContentType())) {
            return 0L;
        }

        // Takes the larger of the two so a restored video reports its saved position before
        // playback catches up. For example, saved 30000 and current 0 gives 30000.
        return Math.max(mToolbox.getCurrentPlayTime(),
                mToolbox.getSavedStateInitialSeekPosition());
    }

    /**
     * Gets the video's duration
     *
     * @return the maximum play time of the video
     */
    public long getDuration() {
        return mToolbox.getMaxPlayTime();
    }

    /**
     * Checks to see which part of playback the video's currently at
     *
     * @return the playback status of the video. Includes unloaded, loading, loaded, playing, paused, scrubbing, buffering, completed, and error.
     */
    @YVideoPlaybackStatus.Constants
    public int getPlaybackStatus() {
        return mEventManager.getPlaybackStatus();
    }

    /**
     * Gets the URL of the loaded video.
     *
     * @return the loaded URL
     */
    public String getVideoUrl() {
        return mToolbox.getLoadedUrl();
    }

    /**
     * Gets a copy of the current state of the video that can be saved
     * for later playback.
     *
     * @return The state of the video, or null while a pre-roll ad is playing.
     */
    public YVideoState captureVideoState(final YVideoStateImageManager imageManager) {
        YVideoState state;

        //not saving pre-roll ads
        if (mToolbox.isCurrentStreamAnAd() && "ad_pre_roll".equals(mToolbox.getAdType())) {
            return null;
        }

        state = YVideoState.createYVideoState(this,
                mToolbox.getLoadedUuid(),
                mToolbox.getLoadedUrl(),
                mToolbox.getLoadedMimetype(),
                getPlaybackPositionForState(),
                getIsPlayingForState(),
                isPlaybackComplete(),
                imageManager,
                mToolbox.getAdBreaksManager());

        // A bitmap is fetched only past the start of content and never while an ad is the current
        // stream.
        if (state.getPlayPosition() > 0 && !mToolbox.isCurrentStreamAnAd()) {
            getCurrentBitmap(state.getBitmapListener());
        }

        return state;
    }

    //only used within this package
    void allowReload(boolean isComplete) {
        // The flag is true only when the builder loads a saved state that was marked complete.
        mEventManager.initialize(isComplete);
    }

    private boolean isPlaybackComplete() {
        // Also true when the restored state was complete, even if the toolbox has not finished
        // playback itself.
        return mToolbox.isPlaybackComplete() || mToolbox.getSavedStateIsComplete();
    }

    private boolean getWillPlayWhenReady() {
        // An ad stream never counts as playing when ready, so an ad alone cannot mark a saved
        // state as playing.
        return !mToolbox.isCurrentStreamAnAd() && mToolbox.getWillPlayWhenReady();
    }

    private void registerVideoEventListeners() {
        mToolbox.setVideoLoadListener(mEventManager);
        mToolbox.registerPlaybackEventListener(mEventManager);
        mToolbox.registerQoSEventListener(mEventManager);
        mToolbox.registerWindowStateChangeListener(mEventManager);
        mToolbox.registerPlaybackPlayTimeChangedListeners(mEventManager);
        mToolbox.setVideoScrubEventListener(mEventManager);
    }

    /**
     * Playing when ready wins. Otherwise autoplay counts only when the video is neither paused nor
     * complete.
     */
    private boolean getIsPlayingForState() {
        if (getWillPlayWhenReady()) {
            return true;
        }

        return !mToolbox.isPaused() && !isPlaybackComplete()
                ? mToolbox.getAutoPlay() : false;
    }

    /**
     * During a mid-roll ad the seek-to time is saved instead of the position the toolbox reports
     * for the ad.
     */
    private long getPlaybackPositionForState() {
        return mToolbox.isCurrentStreamAnAd()
                && "ad_mid_roll".equals(mToolbox.getAdType())
                ? mToolbox.getSeekToTime()
                : getPlaybackPosition();
    }

    private void getCurrentBitmap(final BitmapFetchTask.Listener listener) {
        mToolbox.getCurrentBitmap(listener);
    }

    static class Factory {
        static YVideoPlayer createPlayer(final YVideoToolbox toolbox) {
            // Create the player object
            YVideoPlayer videoPlayer = new YVideoPlayer(toolbox);

            // Create the listener that distributes the events for the player.
            YVideoPlayerEventManagerListener eventManagerListener =
                    new YVideoPlayerEventManagerListener(videoPlayer);

            // Create the event manager with that listener and register it with the player.
            YVideoPlayerEventManager eventManager =
                    new YVideoPlayerEventManager(eventManagerListener, toolbox);
            // The event manager must be set before the player is returned, since most public
            // methods dereference it.
            videoPlayer.setEventManager(eventManager);

            return videoPlayer;
        }
    }
}
