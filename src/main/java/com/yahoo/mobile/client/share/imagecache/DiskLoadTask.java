/*
 * Serves a load from the disk cache. It tries the entry keyed by uri and options, then the plain
 * uri entry. If neither is complete, it starts a network fetch whose temporary listener decodes
 * the plain entry once it is written.
 */
package com.yahoo.mobile.client.share.imagecache;

import android.graphics.Bitmap;
import android.net.Uri;

class DiskLoadTask implements Runnable {
		
		ImageCacheLoader imageCacheLoader;
		Uri uri;
		IImageCacheLoader.ILoadListenerGeneric loadListener;
		ImageLoadOptions opts;
		@Override
		public void run() {
			Bitmap bitmap;
			String diskCacheKey = imageCacheLoader.mCacheKeyGenerator.generateDiskCacheKey(uri, opts);
			ImageCacheLoader.SnapshotStatus status = imageCacheLoader.getSnapShotStatus(diskCacheKey);
			
			// A complete entry under the options key already holds the modified image, so it is
			// decoded with empty options and not written again.
			if(status.snapshot != null && status.requestPending == false){
				ImageLoadOptions emptyOpts = new ImageLoadOptions();
				bitmap = imageCacheLoader.loadModifiedBitmapFromDiskLRU(uri, diskCacheKey, emptyOpts, false);
				imageCacheLoader.notifyBitmapLoaded(uri, loadListener, bitmap, opts);
			}
			else {
				diskCacheKey = imageCacheLoader.mCacheKeyGenerator.generateDiskCacheKey(uri);
				status = imageCacheLoader.getSnapShotStatus(diskCacheKey);
				if(status.snapshot != null  && status.requestPending == false) {
					// The plain entry is decoded with opts, and true writes the modified bitmap
					// back to the disk cache.
					bitmap = imageCacheLoader.loadModifiedBitmapFromDiskLRU(uri, diskCacheKey, opts, true);
					imageCacheLoader.notifyBitmapLoaded(uri, loadListener, bitmap, opts);
				}
				else {
					// Here we need to fetch
					imageCacheLoader.checkDiskCacheLoadImageHTTP(uri, null, diskCacheKey, imageCacheLoader.new DiskCacheTempLoadListener(loadListener), null, opts);
				}
			}
	}
}
