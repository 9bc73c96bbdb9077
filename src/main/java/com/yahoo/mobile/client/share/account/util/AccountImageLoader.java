package com.yahoo.mobile.client.share.account.util;

import android.content.Context;
import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader;

public class AccountImageLoader {
    public static IImageCacheLoader getAccountImageLoader(Context p0) {
        return null;
    }
}
