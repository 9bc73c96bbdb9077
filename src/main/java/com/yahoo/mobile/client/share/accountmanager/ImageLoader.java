/*
 * Deprecated wrapper that, when constructed, gets the account image cache loader for the given
 * context and stores it in a private field.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;

import com.yahoo.mobile.client.share.account.util.AccountImageLoader;
import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader;

import java.util.Set;

/**
 * Loader for images specifically used by account.
 */
@Deprecated
public class ImageLoader  {
    private IImageCacheLoader mImageCacheLoader;

    public ImageLoader(Context context, Set<String> profileImageUrls) {
        mImageCacheLoader = AccountImageLoader.getAccountImageLoader(context);
    }
}
