/*
 * ImageLoader that supplies a fixed Context for the cache lookup in fetch and sends a successful
 * download to the given ImageView through ImageViewLoaderContext.
 */
package com.yahoo.mobile.client.share.android.ads.util;

import android.content.Context;
import android.widget.ImageView;

import java.net.URL;

public class ImageViewLoader extends ImageLoader {
	private Context context;

	public ImageViewLoader(final ImageView imgView, URL url, String desc, Context context){
		super(url, desc, new ImageViewLoaderContext(imgView));
		this.context = context;
	}

	@Override
	protected Context getContext() {
		return context;
	}

}
