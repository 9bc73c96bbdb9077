package com.yahoo.mobile.client.share.imagecache.util;

import android.graphics.Bitmap;

import com.yahoo.mobile.client.android.ymagine.BitmapFactory;
import com.yahoo.mobile.client.share.camera.CameraHelper;
import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;
import com.yahoo.mobile.client.share.imagecache.loader.ImageLoader;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A default implementation of {@link IBitmapAllocator};
 * uses {@link Bitmap#createBitmap(int, int, Bitmap.Config)} when allocating the bitmap
 * with a specific width, height, and bitmap config
 * and uses {@link CameraHelper} when allocating from the input stream. 
 *
 */
public class DefaultBitmapAllocator implements IBitmapAllocator {

	@Override
	public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
		return Bitmap.createBitmap(width, height, config);
	}

	@Override
	public Bitmap createBitmap(InputStream pStream, ImageLoadOptions pOptions) {

		Bitmap lbitmap = null;

		if (pOptions != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inNative = true;
			// Crop-inside fills the box and crops the overflow; otherwise the image is fitted
			// inside it with its ratio kept.
			options.inFit = pOptions.cropInside() ? false : true;
			options.inKeepRatio = pOptions.cropInside() ? false : true;
			options.inCrop = pOptions.cropInside();
			// The resized and cropped bitmap should have these dimensions
			if (pOptions.getMaxWidth() > 0) {
				options.inMaxWidth = pOptions.getMaxWidth();
			}
			// Here and above, only positive limits are passed on; zero or negative leaves the
			// decoder's default.
			if (pOptions.getMaxHeight() > 0) {
				options.inMaxHeight = pOptions.getMaxHeight();
			}

			// see if we have a bitmap to fill
			Bitmap lInBitmap = pOptions.getInBitmap();
			if (lInBitmap != null) {
				// With a target bitmap the decode options built above are not used; the image is
				// scaled and center-cropped into it.
				lbitmap = ImageLoader.scaleToFitAndCenterCrop(pStream, lInBitmap);
			} else {
				lbitmap = BitmapFactory.decodeStream(pStream, null, options);
			}

		} else {
			// No options: a plain decode at full size.
			lbitmap = BitmapFactory.decodeStream(pStream);
		}

		return lbitmap;

	}

	@Override
	public Bitmap createBitmap(InputStream pStream, int dstWidth, int dstHeight) {
		Bitmap lbitmap = null;
		try {
			//Read the bitmap dimensions
			byte[] lData = pStream == null ? null : readFully(pStream);
			android.graphics.BitmapFactory.Options bitmapOptions = CameraHelper.readBitmapDimensions(
					lData == null ? null : new ByteArrayInputStream(lData));
			
			//Calculated the valid in sample size
			int inSampleSize = CameraHelper.calculateInSampleSize(bitmapOptions, dstWidth, dstHeight);
			
			//Resize the bitmap with in sample size.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inScaled = false;
			// ARGB_8888 costs 4 bytes per pixel, so 1000x800 takes 3,200,000 bytes before
			// sampling.
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// The helper closes the stream. An IOException from reading is logged and gives null.
			lbitmap = reduceImageToSampleSizeLevel(lData == null ? null : new ByteArrayInputStream(lData),
					options, inSampleSize);
		} catch (IOException e) {
			e.printStackTrace();
			if (Log.sLogLevel <= android.util.Log.ERROR) {
				Log.e("DefaultBitmapAllocator", "An error occurred when resizing/rotating the picture", e);
			}
			lbitmap = null;
		}

		return lbitmap;

	}
	
	/**
	 * This method reduces the image from the given InputStream based on the given options and sampling level. 
	 *   
	 * @param pStream the stream from where to get the image data.  The stream will be closed by the function.
	 * @param pOptions the options to use when decomposing the bitmap.
	 * @param pSampleSizeLevel a value greater than 1 indicating how much to reduce the image
	 * @return the reduced bitmap, null if the input stream was null.
	 * @throws IOException if an error has occurred reading the input stream
	 */
	private static Bitmap reduceImageToSampleSizeLevel(InputStream pStream, BitmapFactory.Options pOptions, 
	        int pSampleSizeLevel) throws IOException {
	    
	    if (pStream == null) {
	        return null;
	    }
	    
	    BitmapFactory.Options options = pOptions;
	    if (options == null) {
	        options = new BitmapFactory.Options();
	    }
	    
	    // Cleared so a full decode happens even if the passed options were last used for a
	    // bounds-only read.
	    options.inJustDecodeBounds = false;
	    // A sample size of 4 keeps every fourth pixel on each axis: 4000x3000 becomes 1000x750, a
	    // sixteenth of the memory.
	    options.inSampleSize = pSampleSizeLevel;
	    options.inPurgeable = true;
	    options.inInputShareable = true;
	    Bitmap lReturnBitmap = BitmapFactory.decodeStream(pStream, null, options);
	    pStream.close();
	    return lReturnBitmap;
	}

	/**
	 * Reads the whole stream into memory and closes it.
	 */
	private static byte[] readFully(InputStream pStream) throws IOException {
	    try {
	        ByteArrayOutputStream lOut = new ByteArrayOutputStream();
	        byte[] lBuffer = new byte[8192];
	        int lRead;
	        while ((lRead = pStream.read(lBuffer)) != -1) {
	            lOut.write(lBuffer, 0, lRead);
	        }
	        return lOut.toByteArray();
	    } finally {
	        pStream.close();
	    }
	}

}
