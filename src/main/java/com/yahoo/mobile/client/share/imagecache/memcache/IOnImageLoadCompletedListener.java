package com.yahoo.mobile.client.share.imagecache.memcache;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import com.yahoo.mobile.client.share.imagecache.util.DisplayImage;

public interface IOnImageLoadCompletedListener {
    void onImageLoaded(Object p0, BitmapDrawable p1);
    void onImageLoaded(Object p0, Object p1);
    void onImageLoaded(Uri p0, DisplayImage p1);
    void onImageLoaded(Uri pImageNetworkUri, Drawable pDrawable);
}
