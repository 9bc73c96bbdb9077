package com.yahoo.mobile.client.share.imagecache.memcache;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Told when an image has been loaded (a null drawable when it could not be).
 */
public interface IOnImageLoadCompletedListener {
    void onImageLoaded(Uri pImageNetworkUri, Drawable pDrawable);
}
