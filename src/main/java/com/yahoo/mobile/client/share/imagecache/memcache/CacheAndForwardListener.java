package com.yahoo.mobile.client.share.imagecache.memcache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.yahoo.mobile.client.share.imagecache.util.DisplayImage;

/**
 * A {@link IOnImageLoadCompletedListener} that caches the returned drawable using the nabLookupKey
 * and forwards it to the target listener.  If the returned drawable is not a {@link BitmapDrawable} then this listener 
 * will make another request to the {@link ImageCache} to load the image from the imgNetworkUri.
 * 
 */
class CacheAndForwardListener implements IOnImageLoadCompletedListener {
    String nabLookupKey;
    Uri imgNetworkUri;
    ImageCache imageCache;
    IOnImageLoadCompletedListener targetListener;

    /**
     * @see com.yahoo.mobile.client.share.imagecache.memcache.IOnImageLoadCompletedListener#onImageLoaded(android.net.Uri, android.graphics.drawable.Drawable)
     */
    @Override
    public void onImageLoaded(Uri pImageNetworkUri, Drawable pDrawable) {
        // Bitmaps are cached under the address book key so later lookups by that key hit memory.
        if (pDrawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) pDrawable).getBitmap();
            imageCache.mDrawableCache.put(nabLookupKey, new DisplayImage(b));
            // targetListener must be non-null on this path, and it receives a null Uri.
            targetListener.onImageLoaded(null, (BitmapDrawable) pDrawable);
        } else {
            // A null or non-bitmap drawable falls back to loading imgNetworkUri. The result then
            // goes straight to targetListener without being cached under nabLookupKey.
            imageCache.loadImage(targetListener, imgNetworkUri);
        }
    }
}
