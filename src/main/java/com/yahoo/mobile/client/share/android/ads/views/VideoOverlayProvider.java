package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;

import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YOverlayProvider;
import com.yahoo.mobile.client.share.android.ads.internal.VideoAdController;

/**
 * A class that provides video ad overlays, keeping a single instance of each overlay
 * and providing the specific overlay to use for the ad video.
 */
public class VideoOverlayProvider implements YOverlayProvider {
    VideoPrePlayOverlay videoPrePlayOverlay;
    VideoCompletedOverlay videoCompletedOverlay;
    VideoErrorOverlay videoErrorOverlay;

    /**
     * All three overlays are created up front with the same controller. Each getter returns the
     * same instance on every call.
     */
    public VideoOverlayProvider(Context context, VideoAdController videoAdController) {
        videoPrePlayOverlay = new VideoPrePlayOverlay(context, videoAdController);
        videoCompletedOverlay = new VideoCompletedOverlay(context, videoAdController);
        videoErrorOverlay = new VideoErrorOverlay(context, videoAdController);
    }

    @Override
    public YCustomOverlay getCustomPreVideoOverlay() {
        return videoPrePlayOverlay;
    }

    @Override
    public YCustomOverlay getCustomCompletedVideoOverlay() {
        return videoCompletedOverlay;
    }

    @Override
    public YCustomOverlay getCustomErrorVideoOverlay() {
        return videoErrorOverlay;
    }
}
