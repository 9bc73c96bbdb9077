/*
 * Inflates a layout into a given container when run, gives it an id, registers it with the lazy
 * layout manager and hands it to a completion callback. It is built with everything it needs, so
 * it can be posted and run later on the thread that owns the views.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.yvideosdk.util.YLazyRelativeLayoutManager;

public class YLazyViewInflationRunnable implements Runnable {
    private LayoutInflater inflater;
    private  YLazyRelativeLayoutManager.YLazyRelativeLayoutAdapter lazyRelativeLayoutAdapter;
    private ViewGroup intoViewGroup;
    private YLazyRelativeLayoutManager lazyManager;
    private YBufferProgressInflationManager.YLazyViewInflationCompleteCallback inflationCompleteCallback;
    private int viewToInflateLayoutId, viewToInflateResId;
    private View viewToInflate;

    YLazyViewInflationRunnable(View viewToInflate, LayoutInflater inflater, YLazyRelativeLayoutManager.YLazyRelativeLayoutAdapter lazyRelativeLayoutAdapter, ViewGroup intoViewGroup, YLazyRelativeLayoutManager lazyManager, YBufferProgressInflationManager.YLazyViewInflationCompleteCallback inflationCompleteCallback, int viewToInflateLayoutId, int viewToInflateResId) {
        this.viewToInflate = viewToInflate;
        this.inflater = inflater;
        this.lazyRelativeLayoutAdapter = lazyRelativeLayoutAdapter;
        this.intoViewGroup = intoViewGroup;
        this.lazyManager = lazyManager;
        this.inflationCompleteCallback = inflationCompleteCallback;
        this.viewToInflateLayoutId = viewToInflateLayoutId;
        this.viewToInflateResId = viewToInflateResId;
    }

    @Override
    public void run() {
        // With no inflater or container, nothing is inflated and the callback never fires. The
        // lazy manager and callback are used unchecked, so they must be non-null here.
        if (inflater != null && intoViewGroup != null) {
            // attachToRoot is false, so the container's layout params apply but the view is
            // attached only by the explicit addView below. The view given to the constructor is
            // replaced here.
            this.viewToInflate = inflater.inflate(this.viewToInflateLayoutId, this.intoViewGroup, false);
            intoViewGroup.addView(this.viewToInflate);
            // The id is set before onViewAdded and the callback, so both receive the view with its
            // final id.
            this.viewToInflate.setId(this.viewToInflateResId);
            this.lazyManager.onViewAdded(this.viewToInflate, this.lazyRelativeLayoutAdapter);
            // Made fully opaque before the callback so the caller gets a view that can be seen.
            this.viewToInflate.setAlpha(1.0f);
            this.inflationCompleteCallback.onLazyViewInflationComplete(this.viewToInflate);
        }
    }
}
