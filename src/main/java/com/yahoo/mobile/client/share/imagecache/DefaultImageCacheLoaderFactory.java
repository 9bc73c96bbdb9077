/*
 * Builds the shared image cache loader once per process. It sets up the bitmap decoder, a network
 * connector, an LRU disk cache and its cipher setting, then hands the same disk cache, config,
 * cipher tools and key generator to both the image loader and the outer cache loader, along with
 * an in-memory drawable cache. Every call runs under one lock, so the first caller's application
 * context is the one all later callers share. Failing to open the disk cache is not fatal: the
 * loaders are then built with a null disk cache and a null config.
 */
package com.yahoo.mobile.client.share.imagecache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.yahoo.mobile.client.android.libs.imagecache.R;
import com.yahoo.mobile.client.android.ymagine.BitmapFactory;
import com.yahoo.mobile.client.crypto.CipherTools;
import com.yahoo.mobile.client.crypto.ICipherTools;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.imagecache.diskcache.DiskCacheConfig;
import com.yahoo.mobile.client.share.imagecache.diskcache.DiskLruCache;
import com.yahoo.mobile.client.share.imagecache.diskcache.IDiskLruCache;
import com.yahoo.mobile.client.share.imagecache.loader.IImageLoader;
import com.yahoo.mobile.client.share.imagecache.loader.ImageLoader;
import com.yahoo.mobile.client.share.imagecache.memcache.DrawableCache;
import com.yahoo.mobile.client.share.imagecache.memcache.IDrawableCache;
import com.yahoo.mobile.client.share.imagecache.util.CacheKeyGenerator;
import com.yahoo.mobile.client.share.imagecache.util.ICacheKeyGenerator;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.network.DefaultNetworkApi;
import com.yahoo.mobile.client.share.network.HttpConnector;
import com.yahoo.mobile.client.share.network.IHTTPConnector;
import com.yahoo.mobile.client.share.network.INetworkApi;
import com.yahoo.mobile.client.share.storage.FileStorage;

import java.io.File;
import java.io.IOException;

/**
 * A IImageCacheLoaderFactory builds instances of IImageCacheLoader that are private to the app
 */
public class DefaultImageCacheLoaderFactory implements IImageCacheLoaderFactory {
    private static final String TAG = "DefaultImageCacheLoaderFactory";

    /**
     * Process-wide instance. It stays null until the first pass through getImageCacheLoader
     * completes, and nothing here resets it.
     */
    private static IImageCacheLoader sImageCacheLoader = null;
    /**
     * Holding this lock across both the null check and the build means two simultaneous first
     * callers cannot create two loaders.
     */
    private static final Object INIT_LOCK = DefaultImageCacheLoaderFactory.class;

    @Override
    public IImageCacheLoader getImageCacheLoader(final Context pContext) {
        synchronized (INIT_LOCK) {
            if (sImageCacheLoader != null) {
                return sImageCacheLoader;
            }

            // The application context is kept instead of the caller's, so the long-lived singleton
            // never holds on to a short-lived context such as an Activity.
            final Context lApplicationContext = pContext.getApplicationContext();

            // initialize the ymagine bitmap factory
            BitmapFactory.init(lApplicationContext);

            // initialize the network connector, injecting the networkApi
            final INetworkApi lNetworkApi = new DefaultNetworkApi(lApplicationContext);
            final IHTTPConnector lHttpConnector = new HttpConnector(lApplicationContext, lNetworkApi);

            // create a file based LRU Img cache
            IDiskLruCache lDiskLruCache = null;
            DiskCacheConfig config = null;
            try {
                final Resources resources = lApplicationContext.getResources();
                final boolean useEncryptedDiskCache = useEncryptedDiskCache(resources);
                // Encryption needs both the ENABLE_CIPHER app config and the resource flag. Only
                // doCipher picks the directory: the app data folder when true, a private app dir
                // otherwise. The DiskCacheConfig below receives the resource flag alone.
                final boolean doCipher = ApplicationBase.getBooleanConfig("ENABLE_CIPHER")
                        && useEncryptedDiskCache;

                // Create the directory where the cache is to be saved
                final File lDiskCacheDir = doCipher ?
                        new File(FileStorage.getYahooAppDataFolder(lApplicationContext) + File.separator
                                + DiskCacheConfig.IMG_CACHE_DIR)
                        : lApplicationContext.getDir(DiskCacheConfig.IMG_CACHE_DIR, Context.MODE_PRIVATE);

                // The app's versionCode is passed as the cache version, and the size comes from
                // the config_diskCacheSize resource. If getPackageInfo throws, open is never
                // reached, and both the cache and the config stay null.
                lDiskLruCache = DiskLruCache.open(lDiskCacheDir, lApplicationContext
                        .getPackageManager().getPackageInfo(lApplicationContext.getPackageName(), 0).versionCode,
                        2, resources.getInteger(R.integer.config_diskCacheSize));

                // cipher configuration shared with the loaders
                config = new DiskCacheConfig(useEncryptedDiskCache);
            } catch (final PackageManager.NameNotFoundException e) {
                // do nothing
            } catch (final IOException e) {
                // An IOException from open is only logged, and only when the log level allows
                // errors. Setup continues with a null disk cache and a null config.
                if (Log.sLogLevel <= android.util.Log.ERROR) {
                    Log.e(TAG, "Error initializing LRU Disk Image cache", e);
                }
            }

            final ICipherTools lCipherTools = new CipherTools();

            final ICacheKeyGenerator lCacheKeyGenerator = new CacheKeyGenerator();

            // configure image loader
            final IImageLoader lImageLoader = new ImageLoader(
                    lApplicationContext,
                    config,
                    lHttpConnector,
                    lDiskLruCache,
                    lCipherTools,
                    lCacheKeyGenerator);

            // create the iDrawableCache
            final IDrawableCache lDrawableCache = new DrawableCache(lApplicationContext);

            // create the private running instance
            sImageCacheLoader = new ImageCacheLoader(
                    lApplicationContext,
                    config,
                    lImageLoader,
                    lDrawableCache,
                    lDiskLruCache,
                    lCipherTools,
                    lCacheKeyGenerator);

            return sImageCacheLoader;
        }
    }

    /**
     * Reads the encryption flag from resources. Any Throwable, such as a missing resource, is
     * logged and the method answers true, so encryption is the default. It is protected, so a
     * subclass may override it.
     */
    protected boolean useEncryptedDiskCache(final Resources resources) {
        try {
            return resources.getBoolean(R.bool.config_useEncryptedDiskCache);
        } catch (final Throwable t) {
            if (Log.sLogLevel <= android.util.Log.ERROR) {
                Log.e(TAG, "Error reading encryption setting from resources", t);
            }
        }
        return true;
    }
}
