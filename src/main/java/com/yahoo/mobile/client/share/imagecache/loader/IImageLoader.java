package com.yahoo.mobile.client.share.imagecache.loader;

import android.graphics.Bitmap;
import android.net.Uri;

import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;

import java.io.InputStream;

/**
 * Loads images and writes them to the disk cache.
 *
 */
public interface IImageLoader {

	/**
	 * This interface defines the call back method when a load is done
	 */
	public interface IImageLoaderListener {
		/**
		 * Call back function will be invoked when a load is done
		 * @param imgNetworkUri Uri of the network image
		 * @param bitmap Bitmap of image that has been loaded. (Null if there was an error loading the image)
		 * @param errorCode If 0, no error. Otherwise there was an error loading the image.
		 * @param bytesWritten The number of bytes written to disk
		 */
		public void onImageLoaded(Uri imgNetworkUri, Bitmap bitmap, int errorCode, int bytesWritten);
	}

	/**
	 * Start loading the Image from URI.
	 * @param imgUri Uri of the bitmap
	 * @param listener The callback to be called when loading is done.
	 * @param sizeX requested width
	 * @param sizeY requested height
	 * @param storeMemoryCache Store image in memory cache
	 */
	void loadImage(final Uri imgUri, final IImageLoaderListener listener, int sizeX, int sizeY, boolean storeMemoryCache);
	
	/**
	 * Start loading the Image from URI.
	 * @param imgUri Uri of the bitmap
	 * @param pCacheKeys Custom cache keys. If null, will use img uri.
	 * @param listener The callback to be called when loading is done.
	 * @param options Options for load operation
	 */
	void loadImage(final Uri imgUri, final String[] pCacheKeys, final IImageLoaderListener listener, ImageLoadOptions options);	
	
	/**
	 * Synchronously load the image from the given stream.
	 * @return null if there was trouble loading the img
	 */
	Bitmap syncLoadImage(InputStream imgUri, ImageLoadOptions pOptions);

	/**
	 * Generate Bitmap from a resource.
	 * @param svgUri
	 * @param options Options for image load
	 * @return Bitmap
	 */
	Bitmap getBitmapFromResource(Uri svgUri, ImageLoadOptions options);

	/**
	 * Writes passed in bitmap to disk cache.
	 * @param pImgNetworkUri
	 * @param pBitmap can be null
	 * @return number of bytes written or -1 if failed to save to disk
	 */
	int writeBitmapToDiskLRUCache(Bitmap pBitmap, Uri pImgNetworkUri, ImageLoadOptions pOptions, int pQuality);
}
