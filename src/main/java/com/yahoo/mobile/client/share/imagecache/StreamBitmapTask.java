/*
 * Decodes pIntputStream into a bitmap on the calling thread. It reports the result to pListener as
 * a drawable, or as failure code 1 to listeners that accept failures.
 */
package com.yahoo.mobile.client.share.imagecache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.yahoo.mobile.client.android.ymagine.BitmapFactory;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.InputStream;

class StreamBitmapTask implements Runnable {
		ImageCacheLoader imageCacheLoader;

		InputStream pIntputStream;
		IImageCacheLoader.ILoadListenerGeneric pListener;

		@Override
		public void run() {
			// Decode the stream
			Bitmap lBitMap = BitmapFactory.decodeStream(pIntputStream);

			if(lBitMap != null) {

				// Clear the bitmap density so that it is not scaled.
				lBitMap.setDensity(0);
				BitmapDrawable lBitMapDrawable = new BitmapDrawable(imageCacheLoader.mContext.getResources(), lBitMap);
				// The listener gets a null uri and null options, and because zero bytes were
				// written, no network fetch callback fires.
				ImageCacheLoader.notifyListenerOnImageReady(null, pListener, null, lBitMapDrawable, 0, null);

			} else {
				if(Log.sLogLevel <= android.util.Log.ERROR) {
					Log.e(ImageCacheLoader.TAG, "Error creating Bitmap from screen");
				}

				// Listeners of any other type get no failure callback.
				if(pListener instanceof IImageCacheLoader.ILoadListener3) {
					((IImageCacheLoader.ILoadListener3)pListener).onImageLoadFailed(null, 1);
				}
			}

		}
	}
