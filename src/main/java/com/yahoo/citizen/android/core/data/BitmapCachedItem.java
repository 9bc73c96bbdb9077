/*
 * Cache entry holding a Bitmap, built with ages in seconds, whose content size is measured by
 * SizeOfHelper.
 */
package com.yahoo.citizen.android.core.data;

import android.graphics.Bitmap;

import com.yahoo.citizen.android.core.util.SizeOfHelper;

public class BitmapCachedItem extends CachedItem<Bitmap> {
    
    public BitmapCachedItem(String key, String etag, long createTime, long maxAgeSeconds, long staleSeconds, Bitmap content) {
        super(key, etag, createTime, maxAgeSeconds, staleSeconds, content);
    }

    @Override
    public int sizeOfContent() {
        return SizeOfHelper.sizeOf(getContent());
    }

}
