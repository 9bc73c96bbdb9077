package com.yahoo.mobile.client.share.imagecache.memcache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * This is the default implementation of the IDrawableCache interface.
 * It caches drawables in memory using an LRU cache
 * 
 */
public class DrawableCache implements IDrawableCache {
	private LruCache<String, DrawableCacheItem> mLRUImageMemCache;
	private int mMaxCacheSize;
	private int mMemClass;

	/**
	 * Constructor
	 */
	public DrawableCache(Context pContext) {
		// mMaxCacheSize is still 0 here, so configureMaxSize always sets it.
		configureMaxSize(pContext);
		createMemCache();
		start();
	}
		
	public DrawableCache (Context pContext, int maxCacheSize) {
		mMaxCacheSize = maxCacheSize;
		// Zero or negative means no explicit size was given, and the size is derived from the
		// heap.
		if (mMaxCacheSize <= 0) {
			mMaxCacheSize = 0;
			configureMaxSize(pContext);
		}
		createMemCache();
		start();
	}
	
	protected void createMemCache() {
		// The size limit and sizeOf() are both in bytes, so entries are evicted by estimated pixel
		// memory, not by count.
		mLRUImageMemCache = new LruCache<String, DrawableCacheItem>(mMaxCacheSize) {
			@Override
			protected int sizeOf(String pKey , DrawableCacheItem pCacheItem) {
				int lSize = 0;
				// Example: 100x50 is 20000 bytes. Items without a drawable count as 0 and never
				// cause eviction.
				if (pCacheItem.mDrawable != null) {
					// A bitmap uses 4 bytes per pixel
					lSize = pCacheItem.mDrawable.getIntrinsicHeight() * pCacheItem.mDrawable.getIntrinsicWidth() * 4;
				}
				return lSize;
			}
		};
	}

	/**
	 * Does nothing once a size is set. Example: a 64 MB memory class with factor 0.15 gives
	 * (int)(67108864 * 0.15) = 10066329 bytes.
	 */
	protected void configureMaxSize(Context pContext) {
		if (mMaxCacheSize == 0) {
			double lFactor = ApplicationBase.getDoubleConfig("IMAGE_CACHE_SIZE");
			if (Log.sLogLevel <= android.util.Log.DEBUG) {
				Log.d("DrawableCache", "image cache percentage factor: "
						+ lFactor);
			}
			
			// getMemoryClass will return the default heap size in megabytes
			mMemClass = ((ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			// Cache size in bytes is the configured fraction of the heap size
			mMaxCacheSize = (int) (mMemClass * 1024 * 1024 * lFactor);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			stop();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Start this cache. 
	 */
	public void start() {
	}
	
	/**
   	 * Remove a key from cache
   	 */
	@Override
	public void removeFromCache(String pKey) {
		if (Log.sLogLevel <= android.util.Log.DEBUG) {
			Log.d("DrawableCache", "Removing " + pKey + " from drawable cache");
		}
		mLRUImageMemCache.remove(pKey);
	}

	/**
	 * Evicts all entries from the drawable cache
	 */
	@Override
	public void clear() {
		mLRUImageMemCache.evictAll();
	}

	/**
	 * Cache item
	 * 
	 * @param pKey
	 * @param pDrawableCacheItem
	 */
	@Override
	public void put(String pKey, DrawableCacheItem pDrawableCacheItem) {
		mLRUImageMemCache.put(pKey, pDrawableCacheItem);
	}

	/**
	 * Cache drawable
	 * 
	 * @param pKey
	 * @param pDrawable
	 */
	@Override
	public void put(String pKey, Drawable pDrawable) {
		// Items created from a bare drawable always start with cache state 0.
		DrawableCacheItem lCacheItem = new DrawableCacheItem (0, pDrawable);
		mLRUImageMemCache.put(pKey, lCacheItem);
	}

	/**
	 * Get the cache item related to the key.
	 * 
	 * @param pKey
	 * @return the cache item or null
	 */
	@Override
	public DrawableCacheItem getCacheItem(String pKey) {
		return mLRUImageMemCache.get(pKey);
	}

	/**
	 * Stop this cache. 
	 */
	public void stop() {
	}

	@Override
	public String toString() {
		return mLRUImageMemCache.toString();
	}

	@Override
	public DrawableCacheItem createCacheItem(Context pContext, Bitmap pBitmap) {
		DrawableCacheItem lCacheItem = null;
		
		// Returning null for a null bitmap keeps empty entries out of the cache.
		if (pBitmap == null) {
			lCacheItem = null;
		} else {
			Drawable lDrawable = new BitmapDrawable(pContext.getResources(), pBitmap);
			lCacheItem = new DrawableCacheItem(0, lDrawable);
		}
		
		return lCacheItem;
	}
	
	public static class DrawableCacheItem {
		public DrawableCacheItem(int pCacheState, Drawable pDrawable) {
			mDrawable = pDrawable;
			mCacheState = pCacheState;
		}
		/**
		 * Drawable
		 */
		public Drawable mDrawable;
		
		/**
		 * Cache state of the drawable
		 */
		public int mCacheState;
	}
}
