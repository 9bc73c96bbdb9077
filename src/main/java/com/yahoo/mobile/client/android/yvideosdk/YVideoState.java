package com.yahoo.mobile.client.android.yvideosdk;

import android.graphics.Bitmap;

import com.yahoo.mobile.client.android.yvideosdk.ads.YAdBreaksManager;
import com.yahoo.mobile.client.android.yvideosdk.config.MimeType;
import com.yahoo.mobile.client.android.yvideosdk.data.BitmapFetchTask;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * Class that contains a state's information retrieved from an actual player.
 * Used for restoring a player across its lifecycle.
 */
public abstract class YVideoState {

    /**
     * Created once in the constructor. It hands fetched bitmaps to the concrete subclass's
     * setCurrentBitmap.
     */
    private BitmapFetchTask.Listener mListener;
    private YAdBreaksManager mAdBreaksManager;
    final YVideoStateMetadata mVideoStateMetadata;

    /**
     * Picks the bitmap storage. Without an image manager the bitmap lives in the state; with one,
     * it is stored in the manager keyed by the player.
     */
    static YVideoState createYVideoState(final YVideoPlayer videoPlayer,
                                         final String uuid, final String url, final MimeType mimeType,
                                         final long playPosition, final boolean isPlaying,
                                         final boolean isComplete,
                                         final YVideoStateImageManager imageManager,
                                         final YAdBreaksManager adBreaksManager) {
        YVideoStateMetadata metadata = new YVideoStateMetadata(uuid,
                url, mimeType, playPosition, isPlaying, isComplete);
        return imageManager == null ?
                new YVideoStateWithBitmap(metadata, adBreaksManager) :
                new YVideoStateWithImageManager(videoPlayer, metadata, imageManager, adBreaksManager);
    }

    /**
     * Private, so the two nested classes are the only subtypes and createYVideoState is the only
     * way to build one.
     */
    private YVideoState(final YVideoStateMetadata videoStateMetadata,
                        final YAdBreaksManager adBreaksManager) {
        mVideoStateMetadata = videoStateMetadata;
        mAdBreaksManager = adBreaksManager;
        // Stores fetched bitmaps as the state's current bitmap.
        mListener = new BitmapFetchTask.Listener() {
            @Override
            public void onBitmapAvailable(Bitmap bitmap) {
                // Dispatches to the overriding method, so the bitmap lands wherever the concrete
                // subclass keeps it.
                setCurrentBitmap(bitmap);
            }
        };
    }

    abstract void setCurrentBitmap(final Bitmap currentBitmap);
    abstract Bitmap getCurrentBitmap();

    long getPlayPosition() {
        return mVideoStateMetadata.getPlayPosition();
    }

    boolean getIsPlaying() {
        return mVideoStateMetadata.getIsPlaying();
    }

    boolean getIsComplete() {
        return mVideoStateMetadata.getIsComplete();
    }

    BitmapFetchTask.Listener getBitmapListener() {
        return mListener;
    }

    String getUuid() {
        return mVideoStateMetadata.getUuid();
    }

    String getUrl() {
        return mVideoStateMetadata.getUrl();
    }

    MimeType getMimetype() {
        return mVideoStateMetadata.getMimeType();
    }

    YAdBreaksManager getAdBreaksManager() {
        return mAdBreaksManager;
    }

    /**
     * Class that's given the responsibility of managing the image from/to a caller.
     */
    final static class YVideoStateWithImageManager extends YVideoState {
        private final String TAG = YVideoStateWithImageManager.class.getSimpleName();

        private YVideoStateImageManager mImageManager;
        private YVideoPlayer mPlayer;

        private YVideoStateWithImageManager(final YVideoPlayer player,
                                            final YVideoStateMetadata videoStateMetadata,
                                            final YVideoStateImageManager imageManager,
                                            final YAdBreaksManager adBreaksManager) {
            super(videoStateMetadata, adBreaksManager);
            mImageManager = imageManager;
            mPlayer = player;
        }

        @Override
        void setCurrentBitmap(Bitmap currentBitmap) {
            Log.d(TAG, "setting current bitmap for state");
            // Stored under the player, so other states using the same manager and player read the
            // same bitmap.
            mImageManager.put(mPlayer, currentBitmap);
        }

        @Override
        Bitmap getCurrentBitmap() {
            Log.d(TAG, "getting current bitmap for state");
            // Returns whatever the manager holds for this player, which another state may have put
            // there.
            return mImageManager.get(mPlayer);
        }
    }

    /**
     * Class that retains the bitmap for use by a freshly recreated player.
     */
    final static class YVideoStateWithBitmap extends YVideoState {
        /**
         * Null until setCurrentBitmap is called.
         */
        private Bitmap mCurrentBitmap;
        private final String TAG = YVideoStateWithBitmap.class.getSimpleName();

        private YVideoStateWithBitmap(final YVideoStateMetadata videoStateMetadata,
                                      final YAdBreaksManager adBreaksManager) {
            super(videoStateMetadata, adBreaksManager);
        }

        @Override
        void setCurrentBitmap(Bitmap currentBitmap) {
            Log.d(TAG, "setting current bitmap for state");
            mCurrentBitmap = currentBitmap;
        }

        @Override
        Bitmap getCurrentBitmap() {
            return mCurrentBitmap;
        }
    }

    /**
     * Wrapper class that encapsulates the saved YVideoToolbox state throughout the lifecycle of a player instance.
     */
    final static class YVideoStateMetadata {

        /**
         * 0 when the video completed, whatever position was passed in.
         */
        private final long mPlayPosition;
        private final boolean mIsPlaying;
        private final boolean mIsComplete;

        private String mUuid;
        private String mUrl;
        private MimeType mMimeType;

        /**
         * Creates a state wrapper used to reinflate it into the next player.
         *
         * @param uuid         Uuid reflecting a video context.
         * @param url          Url of the video's stream.
         * @param mimeType     Format of the video's source.
         * @param playPosition Where the video's playback position should pick up on load.
         * @param isPlaying    Whether the video was playing when it was last being seen to.
         * @param isComplete   Whether the video already played to completion.
         */
        YVideoStateMetadata(final String uuid, final String url, final MimeType mimeType,
                            final long playPosition, final boolean isPlaying, final boolean isComplete) {
            mUuid = uuid;
            mUrl = url;
            mMimeType = mimeType;

            // A completed video is stored with a play position of 0.
            mPlayPosition = isComplete ? 0 : playPosition;

            // Both flags are stored as given; a completed video keeps its isPlaying value.
            mIsPlaying = isPlaying;
            mIsComplete = isComplete;
        }

        // Convenience accessors.

        String getUuid() {
            return mUuid;
        }

        String getUrl() {
            return mUrl;
        }

        MimeType getMimeType() {
            return mMimeType;
        }

        long getPlayPosition() {
            return mPlayPosition;
        }

        boolean getIsPlaying() {
            return mIsPlaying;
        }

        boolean getIsComplete() {
            return mIsComplete;
        }
    }
}
