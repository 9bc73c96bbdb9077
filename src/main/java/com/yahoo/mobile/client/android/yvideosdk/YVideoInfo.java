package com.yahoo.mobile.client.android.yvideosdk;

import com.yahoo.mobile.client.android.yvideosdk.ads.VideoAdCallResponseContainer;
import com.yahoo.mobile.client.android.yvideosdk.ads.YAdBreaksManager;
import com.yahoo.mobile.client.android.yvideosdk.config.MimeType;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.player.YMediaPlayer;
import com.yahoo.mobile.client.android.yvideosdk.util.YPlayerEngineResolver;

/**
 * Contains information about the video that was selected to play, whether it is given by URL or uuid.
 */
public class YVideoInfo {

    public static final String TAG = YVideoInfo.class.getSimpleName();

    /**
     * Null until setUuidVideoResponse is called; URL-based videos never set it.
     */
    private @YVideoContentType.Constants String mAdType;
    private YVideo mYVideo;
    private VideoAdCallResponseContainer mAdCallResponseContainer;
    private MimeType mMimeType;
    private YMediaPlayer.Engine mEngine;
    private YAdBreaksManager mAdBreaksManager;

    // Private constructor. YVideoInfo should be instantiated from static factory methods.
    private YVideoInfo(String uuid, String straightUrl, MimeType mimeType) {
        // Construct YVideo from only one field, either the provided UUID or the straightUrl.
        if (uuid != null) {
            // If both are given, uuid wins. The factories always pass exactly one of them.
            mYVideo = YVideo.builder().id(uuid).build();
        } else {
            mYVideo = YVideo.builder().streamingUrl(straightUrl).build();
        }

        mMimeType = mimeType;
        // The engine is resolved once from the mime type here. Later calls to setUuidVideoResponse
        // change neither the mime type nor the engine.
        mEngine = YPlayerEngineResolver.resolveEngineByMimeType(mimeType);
    }

    /**
     * Creates VideoInfo object with video by straightUrl data.
     *
     * @return VideoInfo object
     */
    static YVideoInfo fromUrl(String straightUrl, MimeType mimeType) {
        return new YVideoInfo(null, straightUrl, mimeType);
    }

    /**
     * Creates VideoInfo object with video by uuid data.
     *
     * @return VideoInfo object
     */
    static YVideoInfo fromUuid(String uuid) {
        // Videos fetched by uuid are treated as HLS.
        return new YVideoInfo(uuid, null, MimeType.HLS);
    }

    /**
     * Creates the ad breaks manager if there is none yet and notifies it that ad breaks are available.
     */
    void onAdBreaksAvailable() {
        // Repeated calls notify only once. A manager installed through setAdBreaksManager is never
        // notified here.
        if (mAdBreaksManager == null) {
            mAdBreaksManager = new YAdBreaksManager();
            mAdBreaksManager.onAdBreaksAvailable();
        }
    }

    /**
     * Sets response container for Uuid based Video fetch
     */
    void setUuidVideoResponse(YVideo yvideo, VideoAdCallResponseContainer adCallResponseContainer,
                              @YVideoContentType.Constants String adType) {
        // This replaces the placeholder video built in the constructor, so getUuid and
        // getStreamingUrl now read from the fetched video.
        mYVideo = yvideo;
        mAdCallResponseContainer = adCallResponseContainer;
        mAdType = adType;
    }

    /**
     * Sets ad breaks manager for this video.
     */
    void setAdBreaksManager(final YAdBreaksManager adBreaksManager) {
        // Replaces any existing manager, including one created by onAdBreaksAvailable.
        this.mAdBreaksManager = adBreaksManager;
    }

    /**
     * Gets the uuid of the video.
     *
     * @return uuid or null if there is no video
     */
    public String getUuid() {
        // mYVideo is non-null after construction. It can only become null through
        // setUuidVideoResponse.
        return mYVideo != null ? mYVideo.getId() : null;
    }

    /**
     * Returns the current YVideo object.
     */
    public YVideo getYVideo() {
        return mYVideo;
    }

    /**
     * Gets the mime type of the video object.
     */
    public MimeType getMimeType() {
        return mMimeType;
    }

    /**
     * Gets the player engine of the video object.
     */
    public YMediaPlayer.Engine getEngine() {
        return mEngine;
    }

    /**
     * Gets the streaming url of the video.
     *
     * @return streaming url or null if there is no video
     */
    public String getStreamingUrl() {
        return mYVideo != null ? mYVideo.getStreamingUrl() : null;
    }

    VideoAdCallResponseContainer getAdCallResponseContainer() {
        return mAdCallResponseContainer;
    }

    @YVideoContentType.Constants String getAdType() {
        return mAdType;
    }

    /**
     * Gets the ad breaks manager, if one is set.
     * @return ad breaks manager
     */
    YAdBreaksManager getAdBreaksManager() {
        return mAdBreaksManager;
    }

    /**
     * Marks the given ad break as watched.
     *
     * @param position the ad break that was watched
     */
    void onAdBreakCompleted(final Integer position) {
        // With no manager set, the completion is dropped.
        if (mAdBreaksManager != null) {
            mAdBreaksManager.setHasWatchedAdBreak(position);
        }
    }
}
