package com.yahoo.mobile.client.share.imagecache.util;

import android.graphics.Bitmap;

public class IBitmapModifier {
    public void modify(Bitmap p0) {
    }
}
