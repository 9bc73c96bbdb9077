/*
 * Adapts image cache callbacks to an IAccountImageLoaderListener. Only the three-argument
 * onImageReady and onImageLoadFailed forward anything, passing a bitmap or null. The listener
 * field must be assigned before a load finishes; while it is null, results are dropped.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.yahoo.mobile.client.share.account.IAccountImageLoaderListener;
import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader;
import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;

class ImageLoaderListener implements IImageCacheLoader.ILoadListener4 {

    IAccountImageLoaderListener listener;

    @Override
    public void onImageReady(Drawable pDrawable) {

    }

    @Override
    public void onImageReady(Drawable pDrawable, Uri pUri) {

    }

    @Override
    public void onImageReady(Drawable pDrawable, Uri uri, ImageLoadOptions opts) {
        // Drawables that are not BitmapDrawable produce no callback at all.
        if (listener != null && pDrawable instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) pDrawable;
            listener.complete(drawable.getBitmap());
        }

    }

    @Override
    public void onImageLoadFailed(Uri pUri, int pErrorCode) {
        if (listener != null) {
            // A failure reaches the listener as a null bitmap.
            listener.complete(null);
        }
    }
};
