/*
 * Lazily creates one image cache loader bound to the application context and returns that same
 * loader to every caller; the method is synchronized, so concurrent first calls create only one.
 */
package com.yahoo.mobile.client.share.account.util;

import android.content.Context;

import com.yahoo.mobile.client.share.imagecache.DefaultImageCacheLoaderFactory;
import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader;

/**
 * The image loader of the account screens (profile pictures), one per process.
 */
public class AccountImageLoader {

    private static IImageCacheLoader sLoader;

    public static synchronized IImageCacheLoader getAccountImageLoader(Context context) {
        if (sLoader == null) {
            sLoader = new DefaultImageCacheLoaderFactory().getImageCacheLoader(context.getApplicationContext());
        }
        return sLoader;
    }
}
