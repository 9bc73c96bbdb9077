/*
 * Loads a postcard for one screen in two stages: it first makes the palette colors ready, then
 * fetches the postcard image scaled to the display and hands it on to be blurred. The palette
 * stage either just notifies palette listeners or calls PostcardThemeLoader.loadPalette. The image
 * stage reads the static path and image loader from PostcardThemeLoader, and its callback feeds
 * populatePostcardDrawables. The stopwatch is passed through every stage so each one can record
 * its split.
 */
package com.yahoo.mobile.client.android.postcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.Display;

import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader;
import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.metrics.StopWatch;

final class PostcardLoadRunnable implements Runnable {
    /**
     * run reads all five fields without null checks, so they must be set before it runs; listener
     * is the identity later compared with the loader's current listener to detect a newer request.
     */
    Context appContext;
    PostcardThemeLoader.IPostcardThemeImageLoadListener listener;
    StopWatch stopWatch;
    Display display;
    String themeName;

    @Override
    @SuppressLint("NewApi")
    public void run() {
        // If we already have both bitmap and palette, notify listeners
        if (!PostcardThemeLoader.sThumbnailLoadFailed && PostcardThemeLoader.sPostcardPaletteGenerator.paletteIsReady(appContext)) {
            // Palette colors already built from a successful thumbnail are reused, so only
            // listeners are told; after a failed thumbnail the palette holds solid fallback colors
            // and is rebuilt instead.
            PostcardThemeLoader.notifiyPaletteListeners(stopWatch);
        } else {
            if (Log.sLogLevel <= android.util.Log.DEBUG) {
                Log.d("PostcardThemeCache", "Load palette");
            }
            // logic takes care of checks in this case because we have to load load palette
            PostcardThemeLoader.loadPalette(appContext, stopWatch);
        }

        Point lScreenSizeInOrientation = new Point();

        // Display.getSize needs API 13; older devices use getWidth and getHeight. Both give sizes
        // in the current orientation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(lScreenSizeInOrientation);
        } else {
            lScreenSizeInOrientation.x = display.getWidth();
            lScreenSizeInOrientation.y = display.getHeight();
        }

        if (Log.sLogLevel <= android.util.Log.DEBUG) {
            Log.d("PostcardThemeCache", "Content view size ready. Load image");
        }
        Uri lUri = Uri.parse(PostcardThemeLoader.sPostcardPath);

        ImageLoadOptions lImageOpts = new ImageLoadOptions();
        // Half of each screen dimension, rounded: a 1081x1920 screen gives 541x960 here, and the
        // later blur pass halves again to 270x480.
        lImageOpts.setMaxWidth(Math.round(lScreenSizeInOrientation.x / 2f));
        lImageOpts.setMaxHeight(Math.round(lScreenSizeInOrientation.y / 2f));
        lImageOpts.setCropInside(true);
        lImageOpts.setExactSize(false);

        PostcardThemeLoader.sImageCacheLoader.loadImageWithOpts(lUri,
                new IImageCacheLoader.ILoadListener4() {

                    @Override
                    public void onImageReady(Drawable pCroppedAndScaled, Uri imageUri, ImageLoadOptions pOpts) {
                        // The image is now loaded and therefore has been cropped and scaled.
                        if (Log.sLogLevel <= android.util.Log.DEBUG) {
                            Log.d("PostcardThemeCache", "Image loaded");
                        }
                        // Only bitmap-backed drawables go on; any other drawable type ends the
                        // load with no palette and no blur.
                        if (pCroppedAndScaled instanceof BitmapDrawable) { // subclass of drawable
                            // populate the theme colors if they have not yet been populated
                            // this cannot be done when we set the postcard because it is loaded asynchronously

                            if (PostcardThemeLoader.sThumbnailLoadFailed
                                    || !PostcardThemeLoader.sPostcardPaletteGenerator.paletteIsReady(appContext)) {

                                // Builds the palette from this cropped image when the thumbnail
                                // failed or has not yet produced one, so colors exist even if the
                                // thumbnail load is slower.
                                PostcardThemeLoader.sPostcardPaletteGenerator.populateThemeColors(((BitmapDrawable) pCroppedAndScaled).getBitmap(), stopWatch, appContext.getResources());
                            }

                            // Reference comparison: a newer runnable with a different listener has
                            // replaced this one, so this result is stale.
                            if (PostcardThemeLoader.sPostcardThemeImageLoadListener != listener) {
                                // somebody else has set the last listener. Abort
                                if (Log.sLogLevel <= android.util.Log.DEBUG) {
                                    Log.d("PostcardThemeCache", "Image listeners are not the same, abort");
                                }
                                return;
                            }

                            // The options and theme name go along so the blur is sized from these
                            // limits and can be dropped if the theme changes before it finishes.
                            PostcardThemeLoader.populatePostcardDrawables(
                                    imageUri,
                                    pCroppedAndScaled,
                                    stopWatch,
                                    lImageOpts,
                                    themeName,
                                    listener
                            );
                        }
                    }

                    @Override
                    public void onImageReady(Drawable pDrawable) {
                        // No-op
                    }

                    @Override
                    public void onImageReady(Drawable pDrawable, Uri imageUri) {
                        // No-op
                    }

                    @Override
                    public void onImageLoadFailed(Uri imageUri, int statusCode) {
                        // A failure is only logged; the listener gets no postcard callback.
                        if (Log.sLogLevel <= android.util.Log.DEBUG) {
                            Log.d("PostcardThemeCache", "Loading cropped and scaled image failed. Error: " + statusCode);
                        }
                    }
                }, (String[]) null, lImageOpts);
    }
}
