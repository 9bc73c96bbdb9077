package com.yahoo.mobile.client.share.imagecache.util;

import android.graphics.Bitmap;

/** Changes a freshly decoded (mutable) bitmap in place before it is cached and shown. */
public interface IBitmapModifier {
    void modify(Bitmap bitmap);
}
