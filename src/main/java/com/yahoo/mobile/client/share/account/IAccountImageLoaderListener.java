package com.yahoo.mobile.client.share.account;

import android.graphics.Bitmap;

public interface IAccountImageLoaderListener {
    void complete(Bitmap bm);
    void complete(Object p0);
}
