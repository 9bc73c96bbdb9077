package com.yahoo.mobile.client.share.android.ads.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.yahoo.mobile.client.share.android.ads.AdImageCache;

import java.net.URL;

/**
 * Loads an image from a URL through the shared AdImageCache and hands the result to a
 * LoadCallback.
 */
public abstract class ImageLoader implements AdImageCache.AdImageCallback {

	private static final LoadCallback DEFAULT_CALLBACK = new LoadCallback() {

		@Override
		public boolean shouldUpdate(ImageLoader imgLoader, Drawable d, String url) {
			return true;
		}

		@Override
		public void apply(Drawable d) {
		}
	};

	private final URL url;
	private final String desc;
	private final LoadCallback loadCallback;
	
	protected ImageLoader(URL url, String desc, final LoadCallback loadCallback) {
		// A null callback is rejected here, so onSuccess() can call it without checks.
		if ( loadCallback == null ) {
			throw new IllegalArgumentException("loadCallback may not be null");
		}
		this.url = url;
		this.desc = desc;
		this.loadCallback = loadCallback;
	}
	
	protected abstract Context getContext();

	public void fetch() {
		AdImageCache siic = AdImageCache.getInstance();
		Uri urlString= AdImageCache.toURI(url);
		// This loader receives the result through onSuccess() or onFailure().
		siic.loadImage(getContext(), urlString, this);


	}

	@Override
	public void onSuccess(Drawable downloadedDrawable, String imgUrlString) {
		final StringBuilder logStringBuilder = new StringBuilder("Successfully loaded image for ")
				.append(desc).append(" from ").append(imgUrlString);
		// The callback may decline the image, in which case apply() is not called.
		if ( loadCallback.shouldUpdate(this, downloadedDrawable, imgUrlString) ) {
			logStringBuilder.append("; populating drawable.");
			loadCallback.apply(downloadedDrawable);
		} else {
			logStringBuilder.append("; not populating because shouldUpdate() returned false");
		}

	}

	@Override
	public void onFailure(int errorCode, String imgUrlString) {
	}
	
	/**
	 * Callback that will carry the specified {@link Drawable} object.
	 *
	 */
	public interface LoadCallback {
		/**
		 * @param downloadedDrawable Once the drawable is downloaded. onSuccess() of ImageLoader will call this method with result passed in.
		 * @return {@code true} if this loader needs to be applied.
		 */
		public boolean shouldUpdate(ImageLoader imgLoader, Drawable downloadedDrawable, String url);
		
		/**
		 * Do this operation to the downloaded {@link Drawable}.
		 */
		public void apply(Drawable d);
	}
}
