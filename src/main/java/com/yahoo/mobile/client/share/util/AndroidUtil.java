package com.yahoo.mobile.client.share.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore.Images;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;

import com.yahoo.mobile.client.share.logging.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Common Android specific utilities.
 */
public class AndroidUtil {

    private static Set<Integer> sLockedActivities = new HashSet<Integer>();
    /**
     * These cached sizes are written only by storeContentViewSizeAndNotify and stay null until it
     * has run for that orientation.
     */
    private static Point sLandscapeContentViewSize;
    private static Point sPortraitContentViewSize;

    /**
     * Interface for listening for content view sizes
     */
    public interface IContentViewSizeListener {
        /**
         * Called once the desired content view size is ready.
         *
         * @param pSize the desired content view size.
         */
        public void onContentViewSizeReady(Point pSize);
    }

    /**
     * Saves a photo to the media store on the phone.
     *
     * @param pContext Context
     * @param pImageFile file to save, must exist
     * @param pMimeType photo mime-type
     *
     * @return the new photo's URI, or null if the insert failed.
     *
     * @throws FileNotFoundException if the file is null or does not exist
     */
    public static Uri saveMediaEntry(final Context pContext,
            final File pImageFile,
            final String pMimeType,
            final String pTitle,
            final String pDescription,
            final long pDateTaken,
            final int pOrientation,
            final Location pLocation) throws FileNotFoundException {
        // Checked first, so a null or missing file never reaches the media store insert.
        if (pImageFile == null || !pImageFile.exists()) {
            throw new FileNotFoundException();
        }

        ContentValues lValues = new ContentValues();

        lValues.put(Images.Media.TITLE, pTitle);
        // The display name is the file's own name, while the title is whatever the caller passes,
        // possibly null.
        lValues.put(Images.Media.DISPLAY_NAME, pImageFile.getName());
        if (!Util.isEmpty(pDescription)) {
            lValues.put(Images.Media.DESCRIPTION, pDescription);
        }

        // ------------ Handling Date information -----------

        if (pDateTaken > -1) {
            // -- date added, should not change once added --
            lValues.put(Images.Media.DATE_ADDED, pDateTaken / 1000);

            // -- date taken, may get adjusted or assigned later --
            lValues.put(Images.Media.DATE_TAKEN, pDateTaken);

            // -- date modified, MUST be written to FileSystem 'last modified' --
            lValues.put(Images.Media.DATE_MODIFIED, pDateTaken / 1000);
        }

        // ------------ Handling MIME type information -----------
        lValues.put(Images.Media.MIME_TYPE, pMimeType);

        // ------------ Handling orientation information -----------
        if (pOrientation > -1) {
            // Reached only for orientation 0 or above; passing -1 leaves the column unset.
            lValues.put(Images.Media.ORIENTATION, pOrientation);
        }

        // ------------ Handling folder / bucket information ------------

        File lParent = pImageFile.getParentFile();

        // Path and name are lower-cased, so folders that differ only in case share one bucket.
        String lPath = lParent.toString().toLowerCase(new Locale("en-US"));
        String lName = lParent.getName().toLowerCase(new Locale("en-US"));

        // The bucket id is the hash of the lower-cased parent path, so the same folder always
        // gives the same id.
        lValues.put(Images.ImageColumns.BUCKET_ID, lPath.hashCode());
        lValues.put(Images.ImageColumns.BUCKET_DISPLAY_NAME, lName);

        // Size is read from the file at call time; File.length() gives 0 if it cannot be
        // determined.
        lValues.put(Images.Media.SIZE, pImageFile.length());

        // ---------- Handle Location ----------

        if (pLocation != null) {
            // Location columns are written only when a Location is given.
            lValues.put(Images.Media.LATITUDE, pLocation.getLatitude());
            lValues.put(Images.Media.LONGITUDE, pLocation.getLongitude());
        }

        // --------------------------------------

        lValues.put(Images.Media.DATA, pImageFile.getPath());

        // Insert errors are logged and swallowed, so past the file check callers see a null return
        // rather than an exception.
        ContentResolver c = pContext.getContentResolver();
        Uri lInserted = null;
        try {
            lInserted = c.insert(Images.Media.EXTERNAL_CONTENT_URI, lValues);
        } catch (Exception e) {
            if (Log.sLogLevel <= android.util.Log.ERROR) {
                Log.e("AndroidUtil", "Error saving media file", e);
            }
        }

        return lInserted;
    }

    /**
     * Obtain the MimeType of a media file specified by filename
     *
     * @param pFilename the filename of the media file which we want to get
     * the mimetype of
     *
     * @return the mimetype
     */
    public static String getMimeType(final String pFilename) {

        if (Util.isEmpty(pFilename)) {
            return null;
        }

        // A dot at index 0 does not count, so ".nomedia" yields no type.
        int lPos = pFilename.lastIndexOf('.');

        if (lPos > 0) {
            String lExt = pFilename.substring(lPos + 1);

            // A trailing dot leaves an empty extension, so "photo." gives null.
            if (!Util.isEmpty(lExt)) {
                MimeTypeMap lMimeTypeMap = MimeTypeMap.getSingleton();
                // Lower-cased so "IMG.JPG" and "img.jpg" give the same type; an unknown extension
                // gives null.
                return lMimeTypeMap.getMimeTypeFromExtension(lExt.toLowerCase(Locale.US));
            }
        }

        return null;
    }

    /**
     * Get size of content view (exclude action bar)
     *
     * @param pActivity Activity
     * @param pOutSize Set to Activity content view size
     *
     */
    public static void getContentViewSize(final Activity pActivity, final Point pOutSize) {
        // A finishing activity or a null output point leaves pOutSize unchanged; before layout the
        // content view reports 0 x 0.
        if (pActivity != null && !pActivity.isFinishing() && pOutSize != null) {
            Window lWindow = pActivity.getWindow();
            View lContentView = lWindow.findViewById(android.R.id.content);

            pOutSize.set(lContentView.getWidth(), lContentView.getHeight());
        }
    }

    /**
     * Set the background for a View in a compatible manner based on SDK version.
     *
     * @param pView The View for which to set the background. Must not be {@code null}.
     * @param pDrawable The background Drawable. Can be {@code null}.
     */
    @TargetApi(16)
    public static void setBackground(final View pView,
            Drawable pDrawable){
        // setBackground exists only from API 16; older versions fall back to
        // setBackgroundDrawable.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
            pView.setBackground(pDrawable);
        } else {
            pView.setBackgroundDrawable(pDrawable);
        }
    }

    /**
     * Store Activity content view size in static fields. Notify the listener.
     *
     * @param contentViewSize Activity's content view size
     * @param listener Listener
     * @param isLandscape true if retrieving landscape size
     */
    static void storeContentViewSizeAndNotify(final Point contentViewSize,
            final IContentViewSizeListener listener,
            final boolean isLandscape) {
        // Save in a static field and notify
        if (isLandscape) {
            // The Point itself is stored, not a copy, so later changes to it show in the cached
            // size.
            sLandscapeContentViewSize = contentViewSize;
        } else {
            sPortraitContentViewSize = contentViewSize;
        }

        // Notified after caching; a null listener throws here.
        listener.onContentViewSizeReady(contentViewSize);
    }
}
