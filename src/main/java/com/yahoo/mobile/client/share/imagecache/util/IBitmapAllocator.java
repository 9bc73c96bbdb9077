package com.yahoo.mobile.client.share.imagecache.util;

import android.graphics.Bitmap;

import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;

import java.io.InputStream;

/**
 * An interface to create bitmap.
 * 
 */
public interface IBitmapAllocator {

	/**
	 * Create a new bitmap with a specific width, height, and bitmap config.
	 * @param width
	 * @param height
	 * @param config
	 * @return new bitmap
	 * @see Bitmap#createBitmap(int, int, Bitmap.Config)
	 */
	Bitmap createBitmap(int width, int height, Bitmap.Config config);

	/**
	 * Create a new bitmap from the input stream with the given options called {@link ImageLoadOptions}.
	 * @param pStream input stream
	 * @param pOptions
	 * @return new bitmap
	 */
	Bitmap createBitmap(InputStream pStream, ImageLoadOptions pOptions);
	
	/**
	*  Create a new bitmap from the input stream with the destination width and height. It maintain the aspect ratio of bitmap.
	* @param pStream input stream
	* @param dstWidth destination width
	* @param dstHeight destination height
	* @return new bitmap
	*/
	Bitmap createBitmap(InputStream pStream, int dstWidth, int dstHeight);
}
