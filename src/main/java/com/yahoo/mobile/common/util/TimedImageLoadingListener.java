/*
 * Image loader listener that calls onLoadingTimed with the bitmap and the start time given at
 * construction, but only when a load completes with a non-null bitmap. onLoadingTimed does nothing
 * unless overridden, and started, failed and cancelled events are ignored.
 */
package com.yahoo.mobile.common.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class TimedImageLoadingListener implements ImageLoadingListener {
    /**
     * Passed through unchanged; no elapsed time is computed here.
     */
    long loadStartTime;

    public TimedImageLoadingListener(long time) {
        loadStartTime = time;
    }

    public void onLoadingTimed(Bitmap image, long time) {
        /** Do nothing by default. **/
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        /** No-op. **/
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            onLoadingTimed(loadedImage, loadStartTime);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        /** No-op. **/
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        /** No-op. **/
    }

}
