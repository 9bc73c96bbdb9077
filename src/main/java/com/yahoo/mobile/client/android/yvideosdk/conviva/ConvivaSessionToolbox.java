/*
 * Builds and tears down one analytics session for the video that the YVideoToolbox currently
 * holds. startSession reads the video info and formats the asset name and stream URL through
 * ConvivaSessionDataFormatter. It then builds a session with a live flag, a player state manager
 * and the tag map from getTags, and attaches the media player unless the current stream is an ad.
 * mConvivaSession also serves as the in-progress flag: startSession does nothing while it is
 * non-null, so destroySession must run before a new session can start.
 */
package com.yahoo.mobile.client.android.yvideosdk.conviva;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.yahoo.mobile.client.android.yvideosdk.YVideoContentType;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdkOptions;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.config.Environment;
import com.yahoo.mobile.client.android.yvideosdk.config.MimeType;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.player.YMediaPlayer;
import com.yahoo.mobile.client.android.yvideosdk.util.ScreenDimensionUtils;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.uda.yi13n.YI13NMetaData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ConvivaSessionToolbox {

    private static final String TAG = ConvivaSessionToolbox.class.getSimpleName();

    /**
     * Null means no session is in progress; startSession and setConvivaSession set it, and
     * destroySession clears it.
     */
    private ConvivaSession mConvivaSession;

    private final YVideoToolbox mYVideoToolbox;
    private final ConvivaSessionDataFormatter mConvivaSessionDataFormatter;

    public ConvivaSessionToolbox(final YVideoToolbox yVideoToolbox) {
        mYVideoToolbox = yVideoToolbox;
        mConvivaSessionDataFormatter = new ConvivaSessionDataFormatter();
    }

    /**
     * Builds a session only when none is in progress and the video info has a non-empty streaming
     * URL; otherwise it returns with no effect, so calling it again while a session runs changes
     * nothing.
     */
    public void startSession() {
        final YVideoInfo yVideoInfo = mYVideoToolbox.getVideoInfo();
        final boolean isSessionInProgress = mConvivaSession != null;
        final boolean isVideoUnavailable = (yVideoInfo == null || Util.isEmpty(yVideoInfo.getStreamingUrl()));

        if (!isSessionInProgress && !isVideoUnavailable) {
            final String assetName = mConvivaSessionDataFormatter.formatAssetName(yVideoInfo);
            final String streamUrl = mConvivaSessionDataFormatter.formatStreamUrl(yVideoInfo);
            // event type 1 marks a live stream
            this.setConvivaSession(Conviva.createConvivaSession(assetName, streamUrl)
                    .setIsLive(yVideoInfo.getYVideo().getEventType() == 1)
                    .setPlayerStateManager(Conviva.createPlayerStateManager())
                    .setTags(this.getTags())
                    .create());

            // The session is checked again because it holds whatever create() returned; for an ad
            // stream the session exists but the media player is not attached to its handler.
            final YMediaPlayer yMediaPlayer = mYVideoToolbox.getMediaPlayer();
            if (mConvivaSession != null && !mYVideoToolbox.isCurrentStreamAnAd()) {
                final ConvivaSessionHandler yConvivaSessionHandler = mConvivaSession.getConvivaSessionHandler();
                yConvivaSessionHandler.attachMediaPlayer(yMediaPlayer);
            }
        }
    }

    /**
     * Works when no session is in progress; the field is cleared either way so that the next
     * startSession builds a fresh session.
     */
    public void destroySession() {
        if (mConvivaSession != null) {
            mConvivaSession.destroy();
        }

        this.mConvivaSession = null;
    }

    /**
     * Replaces the held session without destroying the previous one, so callers must destroy any
     * earlier session themselves.
     */
    void setConvivaSession(final ConvivaSession convivaSession) {
        this.mConvivaSession = convivaSession;
    }

    /**
     * Assembles the string tags attached to a new session. A missing source leaves its tags null
     * or "default": without SDK options, region, site and env are null and displaySize stays
     * "default"; without video info, streamType stays "default" and protocol stays null.
     */
    private Map<String, String> getTags() {
        final YVideoSdkOptions yVideoSdkOptions = Conviva.getVideoSdkOptions();
        mYVideoToolbox.getMediaPlayer();

        String region = null;
        String site = null;
        String env = null;
        WindowManager wm = null;

        if (yVideoSdkOptions != null) {
            region = yVideoSdkOptions.getRegion();
            site = yVideoSdkOptions.getSite();
            // Every environment other than Environment.PRODUCTION is tagged "d".
            env = yVideoSdkOptions.getEnv() == Environment.PRODUCTION ? "p" : "d";
            wm = (WindowManager) yVideoSdkOptions.getApplication().getSystemService(Context.WINDOW_SERVICE);
        }

        final YVideoInfo yVideoInfo = mYVideoToolbox.getVideoInfo();

        YVideo yVideo = null;
        String streamType = "default";
        String protocol = null;

        if (yVideoInfo != null) {
            yVideo = yVideoInfo.getYVideo();
            // Any mime type other than HLS is tagged "mp4".
            streamType = (yVideoInfo.getMimeType() == MimeType.HLS ? "hls" : "mp4");

            try {
                protocol = new URL(yVideoInfo.getStreamingUrl()).getProtocol();
            } catch (final MalformedURLException e) {
                Log.e(TAG, "unable to parse stream URL");
            }
        }

        String spaceId = null;
        String showName = null;
        String title = null;
        String uuid = null;
        boolean live = false;

        if (yVideo != null) {
            spaceId = yVideo.getSpaceId();
            showName = yVideo.getShowName();
            title = yVideo.getTitle();

            uuid = yVideo.getId();
            live = yVideo.getEventType() == 1;
        }

        String displaySize = "default";

        if (wm != null) {
            final Point size = ScreenDimensionUtils.getScreenSize(wm);
            final int w = size.x;
            final int h = size.y;
            // For example, a screen of 1080 by 1920 yields "1080x1920".
            displaySize = w + "x" + h;
        }

        // The underscore names from resolve become hyphenated tag values, "live" passes through
        // unchanged, and null or any other value becomes "default".
        String videoContentType = YVideoContentType.resolve(yVideo, mYVideoToolbox.getMaxPlayTimeInSeconds(), live);

        if (videoContentType == null) {
            videoContentType = "default";
        }

        switch (videoContentType) {
            case "vod_short":
                videoContentType = "vod-short";
                break;
            case "vod_long":
                videoContentType = "vod-long";
                break;
            case "live":
                videoContentType = "live";
                break;
            default:
                videoContentType = "default";
        }

        final String autoPlayValue = mYVideoToolbox.getAutoPlay() ? "true" : "false";
        YI13NMetaData.getInstance().getAppName();

        // HashMap accepts the null values left by missing sources, so those keys stay present with
        // null values, and putting a key again overwrites its earlier value.
        final Map<String, String> mMetadata = new HashMap<>();
        mMetadata.put("autoplay", autoPlayValue);
        mMetadata.put("region", region);
        mMetadata.put("env", env);
        mMetadata.put("showName", showName);
        mMetadata.put("site", site);
        mMetadata.put("spaceid", spaceId);
        mMetadata.put("streamType", streamType);
        mMetadata.put("title", title);
        mMetadata.put("uuid", uuid);
        mMetadata.put("protocol", protocol);
        mMetadata.put("videoType", videoContentType);
        mMetadata.put("drm", "false");
        mMetadata.put("displaySize", displaySize);
        mMetadata.put("bucket", "default");
        mMetadata.put("drm", "false");
        mMetadata.put("expName", YI13NMetaData.getInstance().getAppName());
        mMetadata.put("expType", "default");
        mMetadata.put("hdAvailable", "true");
        mMetadata.put("streamcount", "1");
        mMetadata.put("version", "3.0.3");

        return mMetadata;
    }
}
