/*
 * Builds a player for a container from one of three sources: a URL with a mime type, a uuid, or a
 * saved YVideoState. Each source is wrapped in a YVideoLoadType. into() reuses the toolbox already
 * registered for the container when that toolbox has a registered builder, and otherwise cleans up
 * the container and creates, initializes and registers a new toolbox and player. Both paths apply
 * control options and overlays, register this builder as the loader, and load the video. The
 * player is then reinitialized with the completion state.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.yvideosdk.config.MimeType;
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultCompletedVideoOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultErrorVideoOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultPreVideoOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.SavedStateVideoOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayType;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayWrapper;
import com.yahoo.mobile.client.android.yvideosdk.ui.YOverlayProvider;
import com.yahoo.mobile.client.share.logging.Log;

public class YVideoPlayerBuilder {

    private static final String TAG = YVideoPlayerBuilder.class.getSimpleName();

    protected final YVideoSdk mVideoSdk;

    /**
     * Only into() sets this field, and recreateToolbox reads it to obtain the Activity.
     */
    private ViewGroup mContainer;
    /**
     * Fallback image for the saved-state overlay, used only when the load type supplies no bitmap.
     */
    protected Bitmap mInitialBitmap;

    private YVideoPlayerControlOptions mPlayerControlOptions;
    /**
     * No code here assigns this field, so while it is null the fullscreen controls fall back to
     * mPlayerControlOptions.
     */
    private YVideoPlayerControlOptions mFullScreenPlayerControlOptions;
    private YOverlayProvider mOverlayProvider;
    private YVideoLoadType mLoadType;

    YVideoPlayerBuilder(YVideoSdk videoSdk, String url, MimeType mimeType) {
        mVideoSdk = videoSdk;
        mLoadType = new YVideoLoadByUrl(url, mimeType);
    }

    YVideoPlayerBuilder(YVideoSdk videoSdk, String uuid) {
        mVideoSdk = videoSdk;
        mLoadType = new YVideoLoadByUuid(uuid);
    }

    YVideoPlayerBuilder(YVideoSdk videoSdk, @NonNull YVideoState state) {
        mVideoSdk = videoSdk;
        mLoadType = new YVideoLoadByState(state);
    }

    public YVideoPlayerBuilder withPlayerControlOptions(YVideoPlayerControlOptions playerControlOptions) {
        mPlayerControlOptions = playerControlOptions;
        return this;
    }

    public YVideoPlayerBuilder withOverlayProvider(YOverlayProvider overlayProvider) {
        mOverlayProvider = overlayProvider;
        return this;
    }

    public YVideoPlayer into(ViewGroup container) {
        mContainer = container;
        YVideoToolbox toolbox = mVideoSdk.getContainerToolbox(container);

        // A reused toolbox is prepared for reuse before the options are reapplied, so that the new
        // overlays and bitmap replace the ones left from the previous load.
        if (toolbox != null && canReuseToolbox(toolbox)) {
            Log.d(TAG, "REUSE toolbox");
            toolbox.prepareToolboxForReuse();
            setPreInitializeOptions(toolbox);
            onToolboxLoaded(toolbox);
        } else {
            Log.d(TAG, "RECREATING toolbox");
            toolbox = recreateToolbox(container);
        }

        YVideoPlayer player = mVideoSdk.getToolboxPlayer(toolbox);
        // Only a load from a saved state marked complete passes true. URL and uuid loads always
        // pass false.
        player.allowReload(mLoadType.getInitialPlaybackStatus() == YVideoPlaybackStatus.COMPLETED);
        return player;
    }

    private YVideoToolbox recreateToolbox(ViewGroup container) {
        // Cleanup comes first, so the previous instance is released before the new toolbox takes
        // its place in the container.
        mVideoSdk.cleanupPreviousInstanceFrom(container);

        // Create a toolbox and register it with the container.
        YVideoToolbox toolbox = YVideoToolbox.newInstance();
        mVideoSdk.registerInstanceWith(container, toolbox);

        // Options and overlays are set before initialize runs.
        setPreInitializeOptions(toolbox);

        // The container's context is cast to Activity, so it must be one.
        toolbox.initialize((Activity) mContainer.getContext(), mContainer);

        YVideoPlayer player = YVideoPlayer.Factory.createPlayer(toolbox);
        // The player must be registered here, because into() looks it up with getToolboxPlayer
        // right after this method returns.
        mVideoSdk.registerToolboxPlayer(toolbox, player);

        onToolboxLoaded(toolbox);
        return toolbox;
    }

    //used only within this package
    void setPreInitializeOptions(YVideoToolbox toolbox) {
        if (mPlayerControlOptions != null) {
            toolbox.setPlayerControlOptions(mPlayerControlOptions);
        }

        if (mFullScreenPlayerControlOptions != null) {
            toolbox.setFullScreenPlayerControlOptions(mFullScreenPlayerControlOptions);
        } else if (mPlayerControlOptions != null) {
            toolbox.setFullScreenPlayerControlOptions(mPlayerControlOptions);
        }

        // PRE_PLAY, ERROR and COMPLETED each get an overlay: the provider's custom one when it
        // returns non-null, otherwise a default bound to this toolbox.
        YCustomOverlay prePlayOverlay = mOverlayProvider != null
                ? mOverlayProvider.getCustomPreVideoOverlay() : null;
        toolbox.setCustomOverlay(prePlayOverlay != null ? prePlayOverlay :
                        new DefaultPreVideoOverlay(toolbox),
                YCustomOverlayType.PRE_PLAY);

        YCustomOverlay errorOverlay = mOverlayProvider != null
                ? mOverlayProvider.getCustomErrorVideoOverlay() : null;
        toolbox.setCustomOverlay(errorOverlay != null ? errorOverlay :
                        new DefaultErrorVideoOverlay(toolbox),
                YCustomOverlayType.ERROR);

        YCustomOverlay completedOverlay = mOverlayProvider != null
                ? mOverlayProvider.getCustomCompletedVideoOverlay() : null;
        toolbox.setCustomOverlay(completedOverlay != null ? completedOverlay :
                        new DefaultCompletedVideoOverlay(toolbox),
                YCustomOverlayType.COMPLETED);

        // A bitmap from a saved state takes precedence over mInitialBitmap.
        Bitmap bitmapToShow = mLoadType.getBitmap() != null ? mLoadType.getBitmap() : mInitialBitmap;
        if (bitmapToShow != null) {
            YCustomOverlayWrapper wrapper = toolbox.getCustomOverlayWrapper(YCustomOverlayType.SAVED_STATE);
            // An existing wrapper is updated in place, and its overlay is cast to
            // SavedStateVideoOverlay, so it must be one.
            if (wrapper == null) {
                toolbox.setCustomOverlay(new SavedStateVideoOverlay(bitmapToShow), YCustomOverlayType.SAVED_STATE);
            } else {
                ((SavedStateVideoOverlay) wrapper.getCustomOverlay()).setBitmap(bitmapToShow);
            }
        } else {
            // Without a bitmap, the overlay is removed so a reused toolbox does not keep the
            // previous load's image.
            toolbox.removeCustomOverlay(YCustomOverlayType.SAVED_STATE);
        }
    }

    private void onToolboxLoaded(YVideoToolbox toolbox) {
        // Register this builder as the toolbox's loader.
        mVideoSdk.registerToolboxLoader(toolbox, this);

        Log.d(TAG, "load video");

        mLoadType.loadIntoToolbox(toolbox);
        // Runs after loadIntoToolbox, so the view is prepared with the new video information
        // already set.
        toolbox.preparePlaybackViewAfterVideoLoad();
    }

    /**
     * Reuse depends only on whether a builder is registered for the toolbox.
     */
    boolean canReuseToolbox(YVideoToolbox lastToolbox) {
        YVideoPlayerBuilder lastBuilder = mVideoSdk.getToolboxBuilder(lastToolbox);

        //only a toolbox that has a registered builder can be reused
        return lastBuilder != null;
    }

    /**
     * By default a load type supplies no bitmap and starts UNLOADED. Only the state-based type
     * overrides these.
     */
    private abstract static class YVideoLoadType {
        Bitmap getBitmap() {
            return null;
        }

        @YVideoPlaybackStatus.Constants
        int getInitialPlaybackStatus() {
            return YVideoPlaybackStatus.UNLOADED;
        }

        abstract void loadIntoToolbox(final YVideoToolbox toolbox);
    }

    private static class YVideoLoadByUrl extends YVideoLoadType {
        private String mUrl;
        private MimeType mMimeType;

        public YVideoLoadByUrl(String url, MimeType mimeType) {
            mUrl = url;
            mMimeType = mimeType;
        }

        @Override
        public void loadIntoToolbox(YVideoToolbox toolbox) {
            toolbox.setVideoInfo(mUrl, mMimeType);
        }
    }

    private static class YVideoLoadByUuid extends YVideoLoadType {
        private String mUuid;

        public YVideoLoadByUuid(String uuid) {
            mUuid = uuid;
        }

        @Override
        public void loadIntoToolbox(YVideoToolbox toolbox) {
            toolbox.setVideoInfo(mUuid);
        }
    }

    private static class YVideoLoadByState extends YVideoLoadType {
        private YVideoState mState;

        private YVideoLoadByState(@NonNull YVideoState state) {
            mState = state;
        }

        @Override
        Bitmap getBitmap() {
            return mState.getCurrentBitmap();
        }

        @Override
        @YVideoPlaybackStatus.Constants
        int getInitialPlaybackStatus() {
            return mState.getIsComplete()
                    ? YVideoPlaybackStatus.COMPLETED
                    : YVideoPlaybackStatus.UNLOADED;
        }

        @Override
        public void loadIntoToolbox(YVideoToolbox toolbox) {
            // The saved state is applied before the video information is set. A non-null uuid is
            // used in preference to the URL and mime type.
            toolbox.applySavedState(mState);
            if (mState.getUuid() != null) {
                toolbox.setVideoInfo(mState.getUuid());
            } else {
                toolbox.setVideoInfo(mState.getUrl(), mState.getMimetype());
            }

            // A state that was playing resumes with play(). An incomplete paused state is loaded.
            // A completed, non-playing state starts nothing.
            if (mState.getIsPlaying()) {
                toolbox.play();
            } else if(!mState.getIsComplete()) {
                toolbox.loadVideo();
            }
        }
    }
}
