/*
 * Warms local caches for saved content. cacheData starts a detail fetch through the stream
 * controller when the content has no raw body yet, then hands the content to cacheImage.
 * cacheImage posts a task to the main-thread handler that prefetches the card image and thumbnail
 * URLs, both reported to one shared listener that only logs failures. cacheDataInBatch passes a
 * string of ids straight to the stream controller for a batch fetch.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.util.ImageFetcher;

public class SaveForLaterCacheHelper {
    private static final String TAG = SaveForLaterCacheHelper.class.getSimpleName();
    /**
     * Bound to the main looper, so image prefetches always start on the main thread, whatever
     * thread calls cacheImage.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One stateless listener is shared by every prefetch; only the failure callback does anything,
     * and it only logs at debug level.
     */
    private static final ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // No-op
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // The failure reason may arrive as null, so a generic message is logged instead of
            // calling toString on it.
            if (failReason == null) {
                Log.d(TAG, "Failed to load image: unknown error");
            } else {
                Log.d(TAG, "Failed to load image: " + failReason.toString());
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // No-op
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // No-op
        }
    };

    public static void cacheData(Context ctx, Content content) {
        if (content != null) {
            // A null raw body means the article detail is not stored yet, so it is fetched by id,
            // uuid and type; when a body already exists no fetch is made.
            if (content.getRawContent() == null) {
                ControllerFactory.getStreamController(ctx).startFetchContentDetail(
                        content.getId(), content.getUuid(), content.getType());
            }
            // Images are prefetched even when a detail fetch was just started, since the two do
            // not depend on each other.
            cacheImage(content);
        }
    }

    /**
     * Unlike cacheData this has no null check, so content must be non-null; the URLs are read when
     * the posted task runs, not when it is posted.
     */
    public static void cacheImage(final Content content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Either URL may be null, in which case only the other one is prefetched.
                if (content.getCardImageUrl() != null) {
                    ImageFetcher.getInstance().prefetchImage(content.getCardImageUrl(),
                            imageLoadingListener);
                }
                if (content.getThumbnailUrl() != null) {
                    ImageFetcher.getInstance().prefetchImage(content.getThumbnailUrl(),
                            imageLoadingListener);
                }
            }
        });
    }

    public static void cacheDataInBatch(Context ctx, String savedIds) {
        ControllerFactory.getStreamController(ctx).startFetchContentsWithIds(savedIds);
    }

}
