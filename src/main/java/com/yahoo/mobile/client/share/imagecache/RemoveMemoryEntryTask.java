/*
 * Removes only the strong memory cache entry for pUri and pOpts; the weak cache and disk entries
 * stay.
 */
package com.yahoo.mobile.client.share.imagecache;

import android.net.Uri;

class RemoveMemoryEntryTask implements Runnable {
		
		ImageCacheLoader imageCacheLoader;
		Uri pUri;
		ImageLoadOptions.ImageModOptions pOpts;
		@Override
		public void run() {
			imageCacheLoader.removeMemoryCacheEntryForUri(pUri, pOpts);
		}
	}
