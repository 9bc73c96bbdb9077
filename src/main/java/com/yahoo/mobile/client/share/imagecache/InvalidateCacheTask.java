/*
 * Invalidates the memory cache entry for each uri in pUriMap, using the modification options
 * paired with it.
 */
package com.yahoo.mobile.client.share.imagecache;

import android.net.Uri;

import java.util.Map;

class InvalidateCacheTask implements Runnable {
		
		ImageCacheLoader imageCacheLoader;
		Map pUriMap;

		@Override
		public void run() {
			// Any other key or value type throws ClassCastException here.
			for(Map.Entry<Uri, ImageLoadOptions.ImageModOptions> entry : ((Map<Uri, ImageLoadOptions.ImageModOptions>) pUriMap).entrySet()) {
				imageCacheLoader.invalidateCacheEntryForUri(entry.getKey(), entry.getValue());
			}
		}
	}
