/*
 * Downloads pUri into the owner's disk cache without decoding it, on whatever thread runs this
 * task. When a listener is set, it then posts a PostDiskResultTask so the outcome is reported on
 * the main thread.
 */
package com.yahoo.mobile.client.share.imagecache.loader;

import android.net.Uri;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.network.HttpConnException;

import java.io.IOException;

/* package */ class DiskWriteTask implements Runnable {

        // attributes
        String [] pHeaders;
        Uri pUri;
        IImageLoader.IImageLoaderListener listener;

        // owner
        ImageLoader owner;

        public void run() {

            int errCode = 0;

            final ImageLoader.ImageInfo info = new ImageLoader.ImageInfo();
            info.mUrl = pUri;

            try{
                // Decoding is off and a disk cache is required, so only the cached bytes and their
                // count in info matter here.
                owner.loadImageAtUrl(info, pHeaders, null, false, true);
            }catch (HttpConnException ex) {
                Log.e(ImageLoader.LOG_TAG, "loadImageAtUriToDisk HttpConException " + ex );
                // Network and IO failures both become errCode 1; the exception is logged, not
                // rethrown.
                errCode = 1;
            } catch (IOException ex) {
                Log.e(ImageLoader.LOG_TAG, "loadImageAtUriToDisk IOException " + ex );
                errCode = 1;
            }

            // With no listener the outcome is dropped after logging.
            if (listener != null) {
                owner.mMainThreadHandler.post(new PostDiskResultTask(this, errCode, info));
            }
        }
    }
