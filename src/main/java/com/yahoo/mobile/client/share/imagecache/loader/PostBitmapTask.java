/*
 * Runs on the main thread and hands the result of BitmapFromStreamTask to its listener, with a
 * null URI and zero bytes: code 0 with the bitmap, or code 1 when the bitmap is null.
 */
package com.yahoo.mobile.client.share.imagecache.loader;

import android.graphics.Bitmap;

class PostBitmapTask implements Runnable {
    final BitmapFromStreamTask owner;

    final Bitmap finalBitmap;

    PostBitmapTask(BitmapFromStreamTask owner, Bitmap bitmap) {
        this.owner = owner;
        finalBitmap = bitmap;
    }

    public void run() {
        if (finalBitmap != null) {
            owner.pOnLoaded.onImageLoaded(null, finalBitmap, 0, 0);
        } else {
            owner.pOnLoaded.onImageLoaded(null, finalBitmap,
                    1, 0);
        }
    }
}
