package com.yahoo.mobile.client.share.imagecache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;
import java.util.concurrent.Future;

/**
 * Interface for IImageCacheLoader
 */
public interface IImageCacheLoader {

    /**
     * Interface for load listener callback. Consumers should migrate to one of
     * the next versions of the load listener
     *
     * @deprecated
     */
    @Deprecated
    public interface ILoadListener extends ILoadListenerGeneric {
        /**
         * Notification callback for when an image has successfully loaded (and
         * potentially been modified)
         *
         * @param pModifiedDrawable
         *            Modified image resource
         * @deprecated
         */
        @Deprecated
        public void onImageReady(Drawable pModifiedDrawable);
    }

    /**
     *
     * Interface for load listener callback. Consumers should
     * migrate to one of the next versions of the load listener.
     *
     * @deprecated
     */
    @Deprecated
    interface ILoadListener2 extends ILoadListener {
        /**
         * Notification callback for when an image has successfully loaded (and
         * potentially been modified)
         *
         * @param iModifiedDrawable
         *            Modified image resource
         * @param url
         *            The URL that was used to fetch the image
         * @deprecated
         */
        @Deprecated
        public void onImageReady(Drawable iModifiedDrawable, Uri url);
    }

    /**
     *
     * Interface for load listener callback with failure notification
     *
     * @deprecated
     */
    @Deprecated
    interface ILoadListener3 extends ILoadListener2 {
        /**
         * Notification callback for when an image has failed to load
         *
         * @param pUrl
         *            The URL that was used to fetch the image
         * @param pHttpStatusCode
         *            Relates to status of download from server.
         *
         * @see com.yahoo.mobile.client.share.imagecache.ImageCacheLoader
         */
        public void onImageLoadFailed(final Uri pUrl, final int pHttpStatusCode);
    }

    /**
     *
     * Interface for load listener callback with load options
     *
     */
    interface ILoadListener4 extends ILoadListener3 {

        /**
         * Notification callback for when an image has successfully loaded (and
         * potentially been modified)
         *
         * @param pModifiedDrawable
         *            Modified image resource
         * @param url
         *            The {@link Uri} that was used to fetch the image
         * @param pLoadOptions
         *            Generic Load options, describing how the final image was treated
         */
        public void onImageReady(Drawable pModifiedDrawable, Uri url, ImageLoadOptions pLoadOptions);
    }

    /**
     * Through ILoadListener3 and ILoadListener2, implementers also inherit onImageReady(Drawable),
     * onImageReady(Drawable, Uri) and onImageLoadFailed, and must implement them all. This
     * interface adds a callback that takes the image as an InputStream instead of a Drawable.
     */
    interface IInputStreamLoadListener extends ILoadListener3 {
        void onImageReady(InputStream pInStream, Uri url, ImageLoadOptions pLoadOptions);
    }

    /**
     * Interface for load listener callback that is notified after the image has has
     * been fetched from the network
     *
     */
    interface INetworkFetchLoadListener extends ILoadListener3 {
        /**
         * Notification callback for when an image data has been fetched from the network
         * and written to the disk cache.
         *
         * @param pCacheKey
         *            The {@link Uri} that was used to fetch the image
         * @param pBytesWritten
         *            The number of bytes written to the disk cache
         */
        void onImageReadToDisk(final Uri pCacheKey, final int pBytesWritten);
    }

    /**
     * Internal use load listener, meant for usage across ImageCacheLoader and associated
     * loader work.
     */
    interface IInternalUseDrawableFutureTaskLoadListener extends ILoadListener3 {
        /**
         * We combine both parts of the onImageReady callback into one method
         */
        public void onTaskComplete(Drawable pDrawable,
                Uri pUri,
                ImageLoadOptions pLoadOptions,
                int pBytesWrittenToDisk,
                InputStream pInStream);
    }

    /**
     * Marker interface for so registered LoadListener callbacks can be
     * distinguished
     */
    public interface ILoadListenerGeneric {

    }

    /**
     * Loads an image url
     *
     * @param pUrl
     *            Image URL to load
     * @param pLoadListener
     *            Callback for once image has been downloaded, modified, and is
     *            ready to be given back
     * @return A Drawable for immediate rendering, or null if the ILoadListener
     *         needs to be notified when resource is ready
     */
    public Drawable loadImage(final Uri pUrl,
                              final ILoadListenerGeneric pLoadListener);

    /**
     * Loads an image url
     *
     * @param pUrl
     *            Image URL to load
     * @param pLoadListener
     *            Callback for once image has been downloaded, modified, and is
     *            ready to be given back
     * @return A Drawable for immediate rendering, or null if the ILoadListener
     *         needs to be notified when resource is ready
     */
    public Drawable loadImage(final Uri pUrl,
                              final ILoadListenerGeneric pLoadListener,
                              final String[] pNotificationSignature,
                              final int[] pDimensions);

    /**
     * Loads from disk an image url if it is loaded, otherwise post a
     * notification once it has been finished loading
     *
     * @param pUrl
     *            Image URL to load
     * @param pLoadListener
     *            Callback for once image has been downloaded, modified, and is
     *            ready to be given back
     * @param pLoadOptions
     *            Options on how to load the image
     * @return A Drawable for immediate rendering, or null if the ILoadListener
     *         needs to be notified when resource is ready
     */
    public Drawable loadImageWithOpts(final Uri pUrl,
                                      final ILoadListenerGeneric pLoadListener,
                                      final String[] pNotificationSignature,
                                      final ImageLoadOptions pLoadOptions);

    /**
     * Loads an image url asynchronously
     *
     * @param pUrl
     *            Image URL to load
     * @param pLoadListener
     *            Callback for once image has been downloaded, modified, and is
     *            ready to be given back
     * @param pLoadOptions
     *            Options on how to load the image
     * @return A Future object that when the get() method is called, will
     * return a Drawable when the drawable has been loaded and modified, etc.
     */
    public Future<Drawable> loadImageWithOptsAsync(final Uri pUrl,
                                                   final ILoadListenerGeneric pLoadListener,
                                                   final String[] pNotificationSignature,
                                                   final ImageLoadOptions pLoadOptions);

    /**
     * Loads image urls, notifying once any have been finished loading
     * @param pLoadListener
     *            Callback for once image has been downloaded, modified, and is
     *            ready to be given back
     * @param desiredOptions
     *            Options on how to load the image
     * @param memoryOptions
     *            Options on how to load the image from memory
     * @param pUrls
     *            Image URLs to load
     * @return A Future Object that when the get() method is called, will
     * return a Drawable when the drawable has been loaded and modified, etc.
     */
    public Future loadOrbImage(final ILoadListenerGeneric pLoadListener,
            final String[] pNotificationSignature,
            final ImageLoadOptions desiredOptions,
            final ImageLoadOptions memoryOptions,
            final Uri... pUrls);

    /**
     * Asynchronously loads image with specified URL
     *
     * @param pUrl
     *            URL of the image to fetch
     * @param nullableLoadListener
     *            Listener that receives callback for uninterrupted image load
     * @return
     *            Future object bound to load associated Drawable
     */
    public Future<Drawable> loadImageAsync(final Uri pUrl,
                                           final ILoadListenerGeneric nullableLoadListener,
                                           final String[] pNotificationSignature,
                                           final int[] pDimensions,
                                           final boolean saveToDisk);

    /**
     * Get a cached image
     *
     * @param pUrl
     *              URL of the image to fetch
     *
     * @return Bitmap of the result if image was already in cache
     *         null if it was a miss
     */
    public Bitmap getImage(Uri pUrl);

    /**
     * @param pUrl
     *              URL key of the image that will be persisted
     * @param pImageToAdd
     *              The image that will be associated with the URL key
     * @return
     *              Provides the status of the writing
     */
    public boolean putImage(Uri pUrl, Bitmap pImageToAdd);

    /**
     * Schedules a background task to remove a particular entry from the cache
     *
     * @param iUrl
     *            Key of the object to remove
     * @param optionsKey
     *            Part two of the full key
     */
    public void asyncRemoveCacheEntryForUri(Uri iUrl, ImageLoadOptions.ImageModOptions optionsKey);
}
