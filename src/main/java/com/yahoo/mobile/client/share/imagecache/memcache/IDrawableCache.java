package com.yahoo.mobile.client.share.imagecache.memcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Store the images in Memory
 *
 */
public interface IDrawableCache {
	/**
   	 * Remove a key from cache
   	 * 
   	 * @param pKey
   	 */
	void removeFromCache(String pKey);
	
   	/**
	 * Store this cache item in the cache
	 * 
	 * @param pKey
	 * @param pDrawableCacheItem
	 */
    void put(String pKey, DrawableCache.DrawableCacheItem pDrawableCacheItem);
    
    /**
	 * Store this Drawable in the cache
	 * 
	 * @param pKey
	 * @param pDrawable
	 */
    void put(String pKey, Drawable pDrawable);

    /**
	 * Retrieve the cache item related to the key
	 * 
	 * @param pKey key generated from the Uri
	 * @return cache item matching the key or null
	 */
    DrawableCache.DrawableCacheItem getCacheItem(String pKey);
    
    /**
	 * Clears the memcache.
	 */
    void clear();
    
    /**
	 * Create a cache item.  
	 * Avoid putting fake entries in the cache
	 * 
	 * @param pContext Context to pull resources from
	 * @param pBitmap the bitmap that should be cached
	 * @return cache item for the bitmap or null if no bitmap was provided
	 */
    DrawableCache.DrawableCacheItem createCacheItem(Context pContext, Bitmap pBitmap);
}
