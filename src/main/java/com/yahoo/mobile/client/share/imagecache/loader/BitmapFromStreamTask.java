/*
 * Decodes pInputStream through the owner's allocator into a bitmap of pSizeX by pSizeY, on
 * whatever thread runs this task. It then posts a PostBitmapTask so that pOnLoaded gets the result
 * on the main thread, even when the decode gave null.
 */
package com.yahoo.mobile.client.share.imagecache.loader;

import android.graphics.Bitmap;

import com.yahoo.mobile.client.share.logging.Log;

import java.io.InputStream;

/* package */ class BitmapFromStreamTask implements Runnable {

        // attributes
        InputStream pInputStream;
        int pSizeX;
        int pSizeY;
        IImageLoader.IImageLoaderListener pOnLoaded;

        // owner
        ImageLoader owner;

        public void run() {
            Bitmap lFinalBm = owner.mBitmapAllocator.createBitmap(pInputStream, pSizeX, pSizeY);
            if (lFinalBm == null && Log.sLogLevel <= android.util.Log.ERROR){
                Log.e(ImageLoader.LOG_TAG, "createBitmap from stream failed.");
            }
            owner.mMainThreadHandler.post(new PostBitmapTask(this, lFinalBm));
        }
    }
