package com.yahoo.mobile.client.share.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.camera.R;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.storage.FileStorage;
import com.yahoo.mobile.client.share.util.AndroidUtil;
import com.yahoo.mobile.client.share.util.Toaster;
import com.yahoo.mobile.client.share.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * All state is static, so only the most recent capture started through this class is tracked.
 */
public class CameraHelper {

	private static final String CLASS_NAME = "CameraHelper";

	private static Hashtable<Context, String> sUsingFilenames = new Hashtable<Context, String>();

	/**
	 * Set when a capture intent is built and read by the image getters; every later capture
	 * overwrites it.
	 */
	private static String sFileName = null;

	public static void takePicture(Activity activity, int requestCode) {
		if (Log.sLogLevel <= android.util.Log.DEBUG)
			Log.d(CLASS_NAME, "takePicture for activity");

		// Null when no capture file could be created; then nothing is started and no toast is
		// shown.
		Intent takePictureIntent = takePictureHelper(activity, requestCode);
		if (takePictureIntent != null) {
			try {
				activity.startActivityForResult(takePictureIntent, requestCode);
			} catch (ActivityNotFoundException e) {
				Toaster.showToast(activity,
						R.string.no_handling_application_toast,
						Toast.LENGTH_LONG);
			}
		}
	}

	public static void takeVideo(Activity pActivity, int pRequestCode, long pMaxSizeInBytes, int pQuality) {
		if (Log.sLogLevel <= android.util.Log.DEBUG) {
			Log.d(CLASS_NAME, "takeVideo for activity");
		}

		try {
			final Intent takeVideoIntent = generateTakeVideoIntent(pMaxSizeInBytes, pQuality);
			pActivity.startActivityForResult(takeVideoIntent, pRequestCode);
		} catch (ActivityNotFoundException e) {
			Toaster.showToast(pActivity, R.string.no_handling_application_toast, Toast.LENGTH_LONG);
		}
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	private static Intent generateTakeVideoIntent(long pMaxSizeInBytes, int pQuality) {
		final Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, pQuality);

		// Does this API level support max-size video recording?
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && pMaxSizeInBytes > 0L) {
			takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, pMaxSizeInBytes);
		}

		return takeVideoIntent;
	}

	public static Uri getImageUriFromIntent(Context context, Intent data) {
		return getImageUriFromIntent(context, data, 0);
	}

	/**
	 * If pictureMaxSize is 0 or less, no bitmap is produced, so the original capture file is
	 * registered as-is. If it is positive, a resized, square-cropped copy is inserted as a new
	 * image.
	 */
	public static Uri getImageUriFromIntent(Context context, Intent data, int pictureMaxSize) {
	    
	    final String FN_NAME = "getImageUriFromIntent";

		if (context == null) {
			if (Log.sLogLevel <= android.util.Log.ERROR) {
				Log.e(CLASS_NAME, FN_NAME + " - context is null");
			}

			return null;
		}

		Uri uri = null;
		Bitmap resized = getImageBitmapFromContext(context, pictureMaxSize);
		String path = sFileName;

		try {
			if (resized != null) {
				uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), resized, null, null));

				if (Log.sLogLevel <= android.util.Log.DEBUG)
					Log.d(CLASS_NAME, "  --> After insertion into gallery,  resized uri = "
							+ uri.toString());
			} else if (!Util.isEmpty(path)) {
				final File fi = new File(path);
				final String fileName = fi.getName();
				uri = AndroidUtil.saveMediaEntry(context, fi,
						AndroidUtil.getMimeType(fileName),
						fileName, null,	-1L, -1, null);

				if (Log.sLogLevel <= android.util.Log.DEBUG) {
					Log.d(
							CLASS_NAME, "  --> After insertion into gallery, uri = "
									+ (uri != null ? uri.toString() : "null"));
				}
			} else {
				if (Log.sLogLevel <= android.util.Log.ERROR) {
					Log.e(CLASS_NAME, FN_NAME + " - path empty, no uri");
				}
			}
		} catch (FileNotFoundException e) {
			if (Log.sLogLevel <= android.util.Log.ERROR) {
				Log.e(CLASS_NAME, e);
			}
			uri = null;
		} catch (Exception e) {
			if (Log.sLogLevel <= android.util.Log.ERROR) {
				Log.e(CLASS_NAME, e);
			}
			uri = null;
		} catch (OutOfMemoryError e) {
			if (Log.sLogLevel <= android.util.Log.ERROR) {
				Log.e(CLASS_NAME, "Image too big?", e);
			}
			uri = null;
		}
		return uri;
	}

	/**
	 * Returns the file of the last picture capture started by this helper.
	 * 
	 * @param context
	 * @return null if no file name is known, otherwise the file at that name.
	 */
	public static File getImagePathForContext(Context context) {
		File file = null;

		if (Util.isEmpty(sFileName)) {
			if (Log.sLogLevel <= android.util.Log.DEBUG) 
				Log.d(CLASS_NAME, "  --> can't find filename, bail");
		}
		else {
		    
			String name = sFileName;

			if (Log.sLogLevel <= android.util.Log.DEBUG) 
				Log.d(CLASS_NAME, "  --> use file at " + name);

			if (TextUtils.isEmpty(name)) {
				if (Log.sLogLevel <= android.util.Log.DEBUG) 
					Log.d(CLASS_NAME, "  --> file name is empty, bail out");
			}
			else {
				file = new File(name);
			}
		}

		return file;
	}

	public static Bitmap getImageBitmapFromContext(Context context, int pictureMaxSize) {

		if (Log.sLogLevel <= android.util.Log.DEBUG)
			Log.d(CLASS_NAME, "getImageUriFromIntent");

		Bitmap resized = null;
		File fi = getImagePathForContext(context);

		if (fi != null && fi.exists()) {

			// Without a positive limit this returns null even when the file exists.
			if (pictureMaxSize > 0) {
				resized = resizeRotatePicture(fi.getAbsolutePath(), pictureMaxSize);
			}

			// Crop
			if (resized != null) {
				int lWidth  = resized.getWidth();
				int lHeight = resized.getHeight();

				if (lWidth != lHeight) {
					// Center crop to a square. For example, 1600x1200 starts at x = 200 and keeps
					// 1200x1200.
					if (lWidth > lHeight) {
						int lCropStartX = (lWidth - lHeight) / 2;
						resized = Bitmap.createBitmap(resized, lCropStartX, 0, lHeight, lHeight);
					} else {
						int lCropStartY = (lHeight - lWidth) / 2;
						resized = Bitmap.createBitmap(resized, 0, lCropStartY, lWidth, lWidth);
					}
				}
			}
		} else {

			if (Log.sLogLevel <= android.util.Log.DEBUG) {
				Log.d(CLASS_NAME, "  --> file does not exist," +
						" capture failed, was looking for " + fi);
			}
		}

		return resized;
	}

	public static Bitmap resizeRotatePicture(String path, int maxDimension) {
		return resizeRotatePicture(path, maxDimension, maxDimension);
	}

	/**
	 * @description Reduces the image's size (using embedded samplesizes) without creating temporary bitmaps of the
	 *              original picture size. Maintains the image's aspect ratio. Rotates the image if the EXIF tags
	 *              indicates so.
	 * @param picturePath
	 * @param maxWidthInPixels
	 * @param maxHeightInPixels
	 * @return
	 */
	public static Bitmap resizeRotatePicture(String picturePath, int maxWidthInPixels, int maxHeightInPixels) {

		try {

			// Unreadable EXIF is not fatal; the image is then decoded without rotation.
			ExifInterface exif = null;
			try {
				exif = new ExifInterface(picturePath);
			} catch (IOException ioe) {
				if (Log.sLogLevel <= android.util.Log.WARN)
					Log.w(CLASS_NAME, "Unable to read EXIF information out of " + picturePath);
			}

			// Determine how to rotate the image
			int degreesToRotate = 0;
			if (exif != null) {
				try {
					final String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
					// Only orientations 3, 6 and 8 are pure rotations; mirrored or unknown values
					// are left unrotated. A missing tag gives null, which parseInt rejects with
					// NumberFormatException.
					switch (Integer.parseInt(orientation)) {
					case 3:
						degreesToRotate = 180;
						break;
					case 6:
						degreesToRotate = 90;
						break;
					case 8:
						degreesToRotate = 270;
						break;
					case 0:
					case 1:
					case 2:
					case 4:
					case 5:
					case 7:
					default:
						if (Log.sLogLevel <= android.util.Log.ERROR)
							Log.e(CLASS_NAME, "Undefined rotation");
						break;
					}
				} catch (NumberFormatException nfe) {
					if (Log.sLogLevel <= android.util.Log.WARN)
						Log.w(CLASS_NAME, "EXIF orientation attribute is not readable");
				}
			}

			// Reduce image size
			final BitmapFactory.Options info = readBitmapDimensions(picturePath);
			final int sampleSizeInt = calculateInSampleSize(info, maxWidthInPixels, maxHeightInPixels);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			// Decode at the file's own pixel size, with no density scaling, as 32-bit ARGB.
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap b = reduceImageToSampleSizeLevel(picturePath, options, sampleSizeInt);


			// Rotate Bitmap if needed
			if (degreesToRotate != 0 && b != null) {
				if (Log.sLogLevel <= android.util.Log.INFO)
					Log.i(CLASS_NAME, "Will rotate picture by " + degreesToRotate + " degrees");

				Matrix m = new Matrix();
				m.postRotate(degreesToRotate);
				// At most two attempts; after the second OutOfMemoryError the unrotated bitmap is
				// returned.
				int nbOfTries = 0;
				final int maxNbOfTries = 2;
				while (true) {
					// If we get a OutOfMemoryError, retry once.
					nbOfTries++;
					if (nbOfTries > maxNbOfTries) {
						return b;
					}

					try {
						final Bitmap rotatedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
						// The source is recycled only after the rotated copy exists, so after a
						// failure b is still usable.
						b.recycle();
						b = rotatedBitmap;
						return b;
					} catch (OutOfMemoryError oome) {
						if (Log.sLogLevel <= android.util.Log.ERROR)
							Log.e(CLASS_NAME, "Failed to rotate bitmap into memory" + 
									(nbOfTries < maxNbOfTries ? " - will retry" : " - returning non-rotated bitmap"));

						if (nbOfTries < maxNbOfTries) {
							// try to free up memory.
							System.gc();
							try {
								Thread.sleep(500);
							} catch (InterruptedException ie) {
								if (Log.sLogLevel <= android.util.Log.ERROR)
									Log.e(CLASS_NAME, "Interrupted thread");
							}
						}
					}
				}
			} else {
				return b;
			}
		} catch (IOException ioe) {
			if (Log.sLogLevel <= android.util.Log.ERROR)
				Log.e(CLASS_NAME, "An error occurred when resizing/rotating the picture", ioe);
		}
		return null;
	}


	/**
	 * Get the size in pixels of the image pointed to by the given {@link InputStream}
	 * @param pInputStream     the input stream containing a bitmap or compressed bitmap data
	 * @return                 a {@link BitmapFactory.Options} containing only the decoded bounds of the {@link Bitmap}
	 *                         if able
	 */
	public static BitmapFactory.Options readBitmapDimensions(InputStream pInputStream) throws IOException {
	    BitmapFactory.Options lOptions = new BitmapFactory.Options();

	    lOptions.inJustDecodeBounds = true;

	    // The stream must support mark/reset, and the bounds decode must stay within 64 KiB so
	    // that reset() can rewind for the real decode.
	    pInputStream.mark(64 * 1024);
	    BitmapFactory.decodeStream(pInputStream, null, lOptions);
	    pInputStream.reset();

	    return lOptions;
	}

	/**
	 * Method to scale picture to the maximum dimension allowed while respecting its aspect ratio. If scale==1, picture
	 * is not scaled down. If scale>=2, picture is scaled down to its 1/scale size.
	 * 
	 * @param options
	 *            JPEG info
	 * @param maxWidthInPixels
	 *            Max picture width
	 * @param maxHeightInPixels
	 *            Max picture height
	 * @return samplesize as an int (1, 2, 4, 8...)
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidthInPixels, int maxHeightInPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		double scale;
		// A limit of 0 or less means that side is unconstrained; a scale of 1 or more gives 1, so
		// images are never enlarged.
		scale = maxWidthInPixels > 0 ? maxWidthInPixels / w : 1;
		scale = Math.min(scale, maxHeightInPixels > 0 ? maxHeightInPixels / h : 1);

		int n = 1;
		if (scale < 1) {
			// Smallest power of two whose 1/n is at or below scale. For example, 3264x2448 with a
			// limit of 800 gives scale 0.245; log base 0.5 of that is 2.03, ceil is 3, so n = 8
			// and the result is 408x306.
			n = (int) Math.pow(2, Math.ceil(Math.log(scale) / Math.log(0.5)));
		}

		if (Log.sLogLevel <= android.util.Log.INFO)
			Log.i(CLASS_NAME, "Picture scaled to 1/" + n);

		return n;
	}

	/**
	 * This method reads the bounds of the bitmap containing by the specified file without actually reading the bitmap
	 * data, and returns the decoded bounds of the image.
	 * 
	 * @param picturePath
	 *            the path of the bitmap to decode the dimensions for
	 * @return the decoded bounds of the image. If an error occurred while reading the image no information will be
	 *         returned.
	 * @exception IOException
	 *                thrown if an error occurred while reading the bitmap
	 */
	public static BitmapFactory.Options readBitmapDimensions(String picturePath) throws IOException {
	    BitmapFactory.Options lOptions = new BitmapFactory.Options();

		// Get the dimensions of the bitmap
		lOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picturePath, lOptions);

		return lOptions;
	}

	/**
	 * This method decodes the bitmap contained in the specified file, sampled down by the specified sample size
	 * 
	 * @param picturePath
	 *            the path of the bitmap to decode
	 * @param samplesize
	 *            the amount that represents how much you want to sample the bitmap down before saving it back out at.
	 * @return the decoded bitmap, or null if the file does not exist
	 * @exception IOException
	 *                thrown if an error occurred while reading the bitmap
	 */
	public static Bitmap reduceImageToSampleSizeLevel(String picturePath, BitmapFactory.Options pOptions, int samplesize) throws IOException {
		File file = new File(picturePath);
		Bitmap bitmap = null;

		if (!file.exists()) {
			return null;
		}

		// Decode the full bitmap, not just its bounds
		BitmapFactory.Options options = (pOptions == null) ? new BitmapFactory.Options() : pOptions;
		// The caller's options object is modified in place.
		options.inJustDecodeBounds = false;

		// A value of 1 or less leaves any inSampleSize already set in the options unchanged.
		if (samplesize > 1) {
			options.inSampleSize = samplesize;
		}

		// Let the system reclaim the decoded pixels under memory pressure
		options.inPurgeable = true;
		options.inInputShareable = true;
		
		bitmap = BitmapFactory.decodeFile(picturePath, options);

		return bitmap;
	}

	/** Generate a suitable temporary file to put an image into.
	 * 
	 * The filename format is temp-images/yimg-[stuff].jpg. 
	 */

	private static File getFileForCapture(Context context, int requestCode) {
		if (Log.sLogLevel <= android.util.Log.DEBUG)
			Log.d(CLASS_NAME, String.format("getFileForCapture, context=%s, code=%d", context, requestCode));

		File f = null;

		try {
			final File dir = new File(FileStorage.getYahooAppDataFolder(context), "/temp-images");
			if (!dir.exists() && !dir.mkdirs()) {
				if (Log.sLogLevel <= android.util.Log.ERROR)
					Log.e(CLASS_NAME, "Unable to make directory " + dir.getAbsolutePath());
				return null;
			}

			// Only a unique name is needed; the camera app writes the file itself
			f = File.createTempFile(
					String.format("yimg-%d-%d-", context.hashCode(), requestCode),
					".jpg",
					dir);
			// A failed delete is only logged; the path is still returned and used.
			if (!f.delete())
				if (Log.sLogLevel <= android.util.Log.ERROR)
					Log.e(CLASS_NAME, "Problem deleting tmp file.");

			if (Log.sLogLevel <= android.util.Log.DEBUG) {
				Log.d(CLASS_NAME, "  --> create file " + f.getAbsolutePath());
			}
		} catch (java.io.IOException exception) {
			if (Log.sLogLevel <= android.util.Log.ERROR)
				Log.e(CLASS_NAME, exception);
		}

		// Null when the directory cannot be made or the temp file cannot be created.
		return f;
	}

	/** Get the intent to take a picture, without actually invoking it. */
	private static Intent takePictureHelper(Context context, int requestCode) {
		File f = getFileForCapture(context, requestCode);
		if (f == null) {
			if (Log.sLogLevel <= android.util.Log.ERROR)
				Log.e(CLASS_NAME, "Unable to get a file for capture!");
			return null;
		} else {
			// Recorded before the camera activity starts, so the path remains set even if starting
			// the activity fails.
			sFileName = f.getAbsolutePath();

			if (Log.sLogLevel <= android.util.Log.DEBUG)
				Log.d(CLASS_NAME, "takePicture: file: " + Uri.fromFile(f) + " requestCode: " + requestCode);

			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes the full-size picture to this file, which is what the getters
			// later read.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			return takePictureIntent;
		}
	}

}
