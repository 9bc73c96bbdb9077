package com.yahoo.mobile.client.android.yvideosdk.interfaces;

import com.yahoo.mobile.client.android.yvideosdk.YVideo;
import com.yahoo.videoads.sdk.VideoAdCallResponse;

/**
 * Defines video controls.
 */
public interface YPlaybackControls {
    /**
     * Callback for the load() call.
     */
    public static abstract class LoadCallback {

        /**
         * Whether the playback should be postponed after load completes. By default the load will
         * not postpone the playback, nor use the given ads.
         *
         * @param video  loaded video
         * @param adInfo ad info
         * @return <code>true</code> if playback needs to be delayed, <code>false</code> otherwise
         */
        public boolean shouldPostponePlayback(YVideo video, VideoAdCallResponse adInfo) {
            // The default never postpones and ignores adInfo, so playback starts as soon as load
            // completes. A subclass overrides this to hold playback, for example while the given
            // ads are shown.
            return false;
        }

        /**
         * Called when loading completes successfully and video data is ready.
         *
         * @param shouldPostponePlayback whether the playback should be postponed after load
         *                               completes
         */
        public abstract void loadSuccess(boolean shouldPostponePlayback);

        /**
         * Called when loading fails.
         */
        public abstract void loadFailed();

    }

    /**
     * Allows client to be notified when video loading is done or failed.
     */
    public interface LoadStreamCallback {
        /**
         * Called when video loading is done.
         */
        public void loadSuccess();

        /**
         * Called when video loading had failed.
         */
        public void loadFailed();
    }

    /**
     * Loads a video.
     *
     * @param yvideoId       nuclear ID of a video
     * @param playbackEngine the playback engine to use
     * @param loadCallback   callback to listen to for this load
     */
    public void load(String yvideoId, YMediaPlayer.Engine playbackEngine, LoadCallback loadCallback);

    /**
     * Loads a video. Streams url etc will be fetched with the input nuclear video id.
     *
     * @param yvideoId       nuclear ID of a video
     * @param playbackEngine the playback engine to use
     * @param listener       load interactive listener
     */
    public void load(String yvideoId, YMediaPlayer.Engine playbackEngine, LoadStreamCallback
            listener);

    /**
     * @param msec Time to seek to.
     * @return <code>true</code> if the seek operation was handled, <code>false</code> otherwise
     */
    public boolean seekTo(long msec);

    /**
     * Starts playback.
     *
     * @return <code>true</code> if the play operation was handled, <code>false</code> otherwise
     */
    public boolean play();

    /**
     * Pauses playback.
     *
     * @return <code>true</code> if the pause operation was handled, <code>false</code> otherwise
     */
    public boolean pause();
}
