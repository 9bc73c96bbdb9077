/*
 * An overlay view for the video SDK whose content comes from the article_preplay_overlay layout.
 * getView returns null until inflate has run, and the load-complete and reset callbacks do
 * nothing.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay;

public class ArticleVideoPrePlayOverlay extends FrameLayout implements YCustomOverlay {

    private View mView;

    public ArticleVideoPrePlayOverlay(Context context) {
        this(context, null, 0);
    }

    public ArticleVideoPrePlayOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleVideoPrePlayOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLoadComplete(boolean isAdd) {

    }

    @Override
    public void inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Uses this view's own context instead of the given inflater. With attachToRoot false,
        // viewGroup only supplies layout params, and the caller must add the stored view.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.article_preplay_overlay, viewGroup, false);
    }

    @Override
    public void onReset() {

    }

    @Override
    public View getView() {
        return mView;
    }
}
