/*
 * Main-thread callback for DiskWriteTask: it passes the task's URI, no bitmap, the error code the
 * task computed and the byte count recorded in the ImageInfo.
 */
package com.yahoo.mobile.client.share.imagecache.loader;

 class PostDiskResultTask implements Runnable {
        final DiskWriteTask owner;
        final int finalErrCode;
        final ImageLoader.ImageInfo info;

        PostDiskResultTask(DiskWriteTask owner, int errCode, ImageLoader.ImageInfo info) {
            this.owner = owner;
            finalErrCode = errCode;
            this.info = info;
        }

        public void run() {
            owner.listener.onImageLoaded(owner.pUri, null, finalErrCode, info.mBytesWritten);
        }
    }
