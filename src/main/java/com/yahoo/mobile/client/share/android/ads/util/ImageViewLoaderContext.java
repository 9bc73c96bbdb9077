/*
 * LoadCallback that puts a downloaded drawable into one ImageView; ImageLoader.onSuccess calls
 * apply only when shouldUpdate returns true.
 */
package com.yahoo.mobile.client.share.android.ads.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ImageViewLoaderContext implements ImageLoader.LoadCallback {
	private ImageView imgView;
	
	ImageViewLoaderContext(ImageView imgView) {
		this.imgView = imgView;
	}

	@Override
	public boolean shouldUpdate(ImageLoader imgLoader,
			final Drawable downloadedDrawable, String url) {
		// A null download is rejected, so the view keeps whatever drawable it already shows.
		return downloadedDrawable != null;
	}

	@Override
	public void apply(final Drawable downloadedDrawable) {
        imgView.setImageDrawable(downloadedDrawable);
	}

}
