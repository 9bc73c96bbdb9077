package com.yahoo.mobile.client.share.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Content view layout listener. When the layout is done and we have content view size, store the
 * value in a static field, and notify the listener.
 *
 */
final class ContentViewSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * All fields must be set before registering, since onGlobalLayout uses them without null
     * checks.
     */
    View contentView;
    AndroidUtil.IContentViewSizeListener listener;
    Point contentViewSize;
    Activity activity;
    boolean isLandscape;

    @Override
    @TargetApi(16)
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Removed first so the size is read and reported only once, on the first layout pass.
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            // Pre-16 name for the same removal.
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        // retrieve content view size
        AndroidUtil.getContentViewSize(activity, contentViewSize);

        // save in static field and notify listener
        AndroidUtil.storeContentViewSizeAndNotify(contentViewSize, listener, isLandscape);
    }

}
