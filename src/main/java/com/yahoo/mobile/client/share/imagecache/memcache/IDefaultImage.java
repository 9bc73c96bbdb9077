package com.yahoo.mobile.client.share.imagecache.memcache;

import android.graphics.drawable.Drawable;

/** Supplies the placeholder shown while an image loads or when it cannot be loaded. */
public interface IDefaultImage {
    Drawable getDefaultImage();
}
