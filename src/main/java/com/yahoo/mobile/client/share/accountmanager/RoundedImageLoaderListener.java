/*
 * Takes image cache results and shows them in an ImageView with corners rounded by roundRadius.
 * Both fields must be set before a load completes. Only the three-argument onImageReady acts; on
 * failure the view is left unchanged.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader;
import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;

class RoundedImageLoaderListener implements IImageCacheLoader.ILoadListener4 {

    ImageView imageView;
    float roundRadius;

    @Override
    public void onImageReady(Drawable pDrawable) {

    }

    @Override
    public void onImageReady(Drawable pDrawable, Uri pUri) {

    }

    @Override
    public void onImageReady(Drawable pDrawable, Uri uri, ImageLoadOptions opts) {
        // Drawables that are not BitmapDrawable are skipped, and the view keeps its current image.
        if (pDrawable instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) pDrawable;
            imageView.setImageBitmap(AccountUtils.getRoundedCornerBitmap(drawable.getBitmap(), roundRadius));
        }

    }

    @Override
    public void onImageLoadFailed(Uri pUri, int pErrorCode) {
    }
};
