/*
 * Shows a bitmap over the video player in a single image view. The bitmap may arrive before or
 * after inflate. setBitmap stores it and pushes it to the view only if inflate has already run,
 * while inflate applies any stored bitmap to the new view. Load-complete and reset calls do
 * nothing.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.yvideosdk.R;

/**
 * Custom overlay that shows a bitmap as a thumbnail of the video.
 */
public final class SavedStateVideoOverlay implements YCustomOverlay {

    private ImageView mImageView;

    private Bitmap mBitmap;

    private View mView;

    public SavedStateVideoOverlay(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * @param bitmap The specified bitmap is to be shown as video view thumbnail.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;

        // Before inflate there is no image view, so the stored bitmap waits for inflate to apply
        // it.
        if (mImageView != null) {
            mImageView.setImageBitmap(mBitmap);
        }
    }

    @Override
    public void onLoadComplete(boolean errorOccurred) {

    }
    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        mView = inflater.inflate(R.layout.yahoo_videosdk_view_overlay_savedstate, parent, false);
        mImageView = (ImageView) mView.findViewById(R.id.yahoo_videosdk_overlay_bitmap_initial);

        // A null bitmap leaves whatever image the layout itself defines.
        if (mBitmap != null) {
            mImageView.setImageBitmap(mBitmap);
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public View getView() {
        return mView;
    }
}
