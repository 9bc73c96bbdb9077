package com.yahoo.mobile.client.share.android.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import com.yahoo.mobile.client.share.android.ads.core.Logger;
import com.yahoo.mobile.client.share.android.ads.core.impl.AdAnalytics;
import com.yahoo.mobile.client.share.imagecache.DefaultImageCacheLoaderFactory;
import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader;
import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for loading ad images through the image cache
 *
 */
public class AdImageCache {
    /**
     * Callback object when viewing an ad
     */
    public interface AdImageCallback {
        /**
         * Call when image was successfully loaded
         * @param result Resulting Drawable image
         * @param url URL where image was loaded from
         */
        public void onSuccess(final Drawable result, final String url);
        /**
         * Call when image failed to load
         * @param errorCode Error code of the failed load
         * @param url URL where image was tried loading from
         */
        public void onFailure(final int errorCode, final String url);
    }

    private Logger logger;
    private AdAnalytics analytics;
    private static AdImageCache instance;
    /**
     * Each URI maps to the time its first pending request started and to every callback waiting on
     * it. Every method that touches the map synchronizes on the map itself.
     */
    private Map<Uri,Pair<Long, List<AdImageCallback>>> cbRegistry = new HashMap<Uri,Pair<Long, List<AdImageCallback>>>();
    private DefaultImageCacheLoaderFactory factory = new DefaultImageCacheLoaderFactory();
    private IImageCacheLoader.ILoadListener4 callback = new IImageCacheLoader.ILoadListener4() {
        @Override
        public void onImageReady(Drawable drawable) {
            logger.v("ymad2-AIC", "[onImageReady] SHOULD NOT BE CALLED (deprecated)!");
        }

        @Override
        public void onImageReady(Drawable drawable, Uri uri) {
            logger.v("ymad2-AIC", "[onImageReady] SHOULD NOT BE CALLED (deprecated)!");
        }

        @Override
        public void onImageReady(Drawable drawable, Uri uri, ImageLoadOptions opts) {
            // Listeners run while the registry lock is held, so a slow listener delays every other
            // load and result.
            synchronized(cbRegistry) {
                // A result for a URI with no entry is ignored. This covers a URI already answered
                // or never requested through this class.
                if (cbRegistry.containsKey(uri)) {
                    String url = uri.toString();
                    logger.v("ymad2-AIC", "[onImageReady] Sending drawable (" + drawable + ") from (" + url + ")");
                    Pair<Long, List<AdImageCallback>> callbacks = cbRegistry.get(uri);
                    long startTime = callbacks.first;
                    long endTime = SystemClock.elapsedRealtime();
                    // The time is measured from the first request for this URI, not from later
                    // callers who joined it. For example, a request at 1000 ms elapsed that is
                    // ready at 1350 ms reports 350.
                    long timeTaken = endTime - startTime;

                    analytics.logAdAction(null, 1205, String.valueOf(timeTaken), url, false);
                    logger.v("ymad2-AIC", "[onImageReady] TimeTaken: " + timeTaken);
                    for(AdImageCallback cb : callbacks.second) {
                        cb.onSuccess(drawable, url);
                    }
                    logger.v("ymad2-AIC", "[onImageReady] All listeners with URI (" + url + ") removed from registry");
                    // The entry is removed only after all listeners are notified. A later
                    // loadImage for the same URI then starts a new entry with a new start time.
                    cbRegistry.remove(uri);
                }
            }
        }

        @Override
        public void onImageLoadFailed(Uri uri, int errorCode) {
            synchronized(cbRegistry) {
                if (cbRegistry.containsKey(uri)) {
                    String url = uri.toString();
                    logger.w("ymad2-AIC", "[onImageLoadFailed] Sending error code (" + errorCode + ") from (" + url + ")");
                    Pair<Long, List<AdImageCallback>> callbacks = cbRegistry.get(uri);
                    analytics.logError(null, 101014,
                        String.valueOf(errorCode), url, false);
                    for (AdImageCallback cb : callbacks.second) {
                        cb.onFailure(errorCode, url);
                    }
                    logger.v("ymad2-AIC", "[onImageLoadFailed] All listeners with URI (" + url + ") removed from registry");
                    cbRegistry.remove(uri);
                }
            }
        }
    };

    /**
     * Construct a new AdImageCache object
     */
    public AdImageCache(AdAnalytics analytics, Logger logger) {
        this.analytics = analytics;
        this.logger = logger;
        // Each construction replaces the static instance, so getInstance returns the most recently
        // built object, or null before any is built.
        instance = this;
    }

    /**
     * Get the global static instance of AdImageCache
     */
    public static AdImageCache getInstance() {
        return instance;
    }

    /**
     * Convert a URL to a URI object
     * @param url URL to convert
     */
    public static Uri toURI(URL url) {
        return Uri.parse(url.toExternalForm());
    }

    /**
     * Asynchronously load an ad image
     * @param context Context from which image is being loaded
     * @param uri URI where image is located
     * @param cb Callback to send to when image is loaded
     */
    public void loadImage(Context context, Uri uri, AdImageCallback cb) {
        logger.v("ymad2-AIC", "[loadImage] Creating ImageCacheLoader");
        IImageCacheLoader loader = factory.getImageCacheLoader(context);

        synchronized(cbRegistry) {
            // Only the first caller for a URI sets the start time. Later callers are appended to
            // the same list and get the same single result.
            if (!cbRegistry.containsKey(uri)) {
                logger.v("ymad2-AIC", "[loadImage] Adding new callback for uri (" + uri.toString() + ")");
                long startTime = SystemClock.elapsedRealtime();
                @SuppressWarnings("unchecked")
                Pair<Long,List<AdImageCallback>> entry = new Pair(startTime, new ArrayList<AdImageCallback>());
                cbRegistry.put(uri, entry);
            }
            cbRegistry.get(uri).second.add(cb);
        }
        logger.v("ymad2-AIC", "[loadImage] Creating new future for uri (" + uri.toString() + ")");
        // A load is started for every call, even while one is pending. The first result for the
        // URI notifies every registered callback, and any later result finds no entry and is
        // dropped.
        loader.loadImageAsync(uri, callback, null, null, false);
    }
}
