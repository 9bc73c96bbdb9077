package com.yahoo.mobile.client.share.imagecache.util;

import android.net.Uri;

import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;

/**
 * Makes the keys images are cached under, in memory and on disk.
 */
public interface ICacheKeyGenerator {
    String generateMemoryCacheKey(Uri pUri, ImageLoadOptions.ImageModOptions pModOptions);

    String generateDiskCacheKey(Uri pUri);

    String generateDiskCacheKey(Uri pUri, ImageLoadOptions pOpts);
}
