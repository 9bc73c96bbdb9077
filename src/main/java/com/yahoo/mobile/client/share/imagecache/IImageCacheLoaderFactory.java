/*
 * Factory that builds an IImageCacheLoader for the Context passed to it.
 */
package com.yahoo.mobile.client.share.imagecache;

import android.content.Context;

public interface IImageCacheLoaderFactory {
    IImageCacheLoader getImageCacheLoader(Context pContext);
}
