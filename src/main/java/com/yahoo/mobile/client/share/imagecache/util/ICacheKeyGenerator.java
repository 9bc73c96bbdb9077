package com.yahoo.mobile.client.share.imagecache.util;

import android.net.Uri;
import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;

public interface ICacheKeyGenerator {
    String generateDiskCacheKey(Uri pUri);
    String generateDiskCacheKey(Uri pUri, ImageLoadOptions pOpts);
    String generateMemoryCacheKey(Uri pUri, ImageLoadOptions.ImageModOptions pModOptions);
    String generateMemoryCacheKey(Uri p0, Object p1);
}
