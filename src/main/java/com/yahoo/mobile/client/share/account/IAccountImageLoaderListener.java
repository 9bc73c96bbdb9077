package com.yahoo.mobile.client.share.account;

import android.graphics.Bitmap;

/**
 * Gets an account's picture once loaded (null when it could not be).
 */
public interface IAccountImageLoaderListener {
    void complete(Bitmap bm);
}
