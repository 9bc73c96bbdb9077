/*
 * Shows a loaded drawable in pImageView, which must be set before any callback arrives.
 */
package com.yahoo.mobile.client.share.imagecache;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ILoadListener implementation for ImageView
 */
class ImageViewLoadListener implements IImageCacheLoader.ILoadListener {
	
	ImageView pImageView;
	
	@Override
	public void onImageReady(Drawable pDrawable) {
		// A null drawable leaves the current image in place.
		if (pDrawable != null) pImageView.setImageDrawable(pDrawable);
	}
}
