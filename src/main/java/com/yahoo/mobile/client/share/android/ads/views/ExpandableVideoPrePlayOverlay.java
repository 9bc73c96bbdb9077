/*
 * Shows the pre-play overlay for an expandable inline video ad. It inflates its own layout in
 * place of the parent's and then sets the thumbnail's aspect ratio.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.share.android.ads.internal.VideoAdController;
import com.yahoo.mobile.client.share.android.ads.ui.R;
import com.yahoo.mobile.client.share.android.ads.util.YMAdAspectRatioImageView;

/**
 * An extension of the VideoPrePlayOverlay that provides the prePlay
 * overlay for expandable video inline. It does so by overriding the
 * inflate method.
 */
public class ExpandableVideoPrePlayOverlay extends VideoPrePlayOverlay implements View.OnClickListener {

    public ExpandableVideoPrePlayOverlay(final Context context, final VideoAdController mediaController) {
        super(context, mediaController);
    }

    public ExpandableVideoPrePlayOverlay(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableVideoPrePlayOverlay(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void inflate(final LayoutInflater inflater, final ViewGroup container) {
        // With attachToRoot false, the layout is built detached and held in mView; the caller's
        // container only supplies layout params.
        mView = inflater.inflate(R.layout.expandable_preplay_overlay, container, false);
        // Called directly because the layout lives in mView rather than being inflated into this
        // view, so the setup below runs as soon as mView exists.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast requires the init overlay in this layout to be a YMAdAspectRatioImageView; any
        // other type throws ClassCastException here.
        final YMAdAspectRatioImageView thumbnailImage = (YMAdAspectRatioImageView)mInitOverlay;
        thumbnailImage.setAspectRatio(aspectRatio);
    }
}
