package com.yahoo.mobile.client.share.imagecache.diskcache;

import android.content.Context;

import com.yahoo.mobile.client.android.libs.imagecache.R;
import com.yahoo.mobile.client.share.apps.ApplicationBase;

/**
 * Immutable object containing values relevant to the disk cache
 */
public class DiskCacheConfig {
    /**
     * Read once when the class loads, so later changes to the DISK_CACHE_DIR config do not affect
     * it.
     */
    public static final String IMG_CACHE_DIR = ApplicationBase.getStringConfig("DISK_CACHE_DIR");

    // Whether to use encrypted disk cache
    public final boolean useEncryptedDiskCache;

    public DiskCacheConfig (final boolean pUseEncryptedDiskCache) {
        useEncryptedDiskCache = pUseEncryptedDiskCache;
    }

    /**
     * The flag comes from a boolean resource, so it can differ by resource configuration without
     * code changes.
     */
    public DiskCacheConfig (final Context pContext) {
        useEncryptedDiskCache = pContext.getResources().getBoolean(R.bool.config_useEncryptedDiskCache);
    }
}
