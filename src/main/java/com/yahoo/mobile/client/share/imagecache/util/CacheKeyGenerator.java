package com.yahoo.mobile.client.share.imagecache.util;

import android.net.Uri;

import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;
import com.yahoo.mobile.client.share.util.Util;

/**
 * This class is used to  generate a key that is 
 * used to save or find the image in memory and in disk.
 *
 */
public class CacheKeyGenerator implements ICacheKeyGenerator{

    /**
     * This method generates a new memory cache key based on pUri and pModOptions.  This method can be
     * overwritten to generate different kinds of cache keys for memory.
     * @param pUri the URI of the image.
     * @param pModOptions the modification option of the image.
     * @return the cache key for memory.
     */
    @Override
    public String generateMemoryCacheKey(Uri pUri, ImageLoadOptions.ImageModOptions pModOptions) {
        // An empty URI yields no key, and the caller gets null.
        if (Util.isEmpty(pUri)) {
            return null;
        }
        // Hex of the URI hash, then hex of the options hash; a hash of -1 gives "ffffffff", so a
        // key is at most 16 characters. Null options give the URI part alone.
        return new StringBuilder(50).
                append(Integer.toHexString(pUri.toString().hashCode())).
                append(pModOptions != null ? Integer.toHexString(pModOptions.hashCode()) : "").
                toString();
    }

    /**
     * This method generates a new disk cache key based on pUri.  This method can be
     * overwritten to generate different kinds of cache keys for disk.
     * @param pUri the URI of the image.
     * @return the cache key for disk.
     */
    @Override
    public String generateDiskCacheKey(Uri pUri) {
        if (Util.isEmpty(pUri)) {
            return null;
        }
        return Integer.toHexString(pUri.toString().hashCode());
    }
    
    /**
     * This method generates a new disk cache key based on pUri and pOpts.  This method can be
     * overwritten to generate different kinds of cache keys for disk.
     * @param pUri the URI of the image.
     * @param pOpts the modification option of the image.
     * @return the cache key for disk.
     */
    @Override
    public String generateDiskCacheKey(Uri pUri, ImageLoadOptions pOpts) {
        if (Util.isEmpty(pUri)) {
            return null;
        }
        String lModOptionsHashCode = "";
        if (pOpts != null) {
            ImageLoadOptions.ImageModOptions lModOptions = pOpts.getImageModOptions();
            // Mod options change the disk key only when they are applied to the disk bitmap.
            // Otherwise the key equals the one-argument form, so the unmodified file is shared
            // across option sets.
            if (lModOptions != null && pOpts.getApplyModOptionsToDiskBitmap()) {
                lModOptionsHashCode = Integer.toHexString(lModOptions.hashCode());
            }
            return new StringBuilder(50).
                    append(Integer.toHexString(pUri.toString().hashCode())).
                    append(lModOptionsHashCode).
                    toString();
        } else {
            return generateDiskCacheKey(pUri);
        }
    }
}
