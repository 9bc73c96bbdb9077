/*
 * Image view that shows a display ad from a MASResp. show stores the response and starts a worker
 * thread. The worker downloads the image, works out the display size, and messages a handler that
 * shows or hides the view. After a successful show it requests the tracking pixel, adding device
 * and referrer parameters when the pixel URI is a Bango URI. A click opens the response's ad URL
 * in a new task. The view starts hidden.
 */
package com.zaldedex.android.core.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zaldedex.android.core.BaseImageView;
import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.data.entity.MASResp;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.LayoutUtl;
import com.zaldedex.android.core.util.StrUtl;

import java.net.URI;

public class YahooAdView extends BaseImageView {

	private MASResp masResp;
	/**
	 * An alias of this, so the handler's anonymous class can reach the view.
	 */
	private final ImageView imageView = this;
	/**
	 * Written by the worker thread in loadDisplayAd and read by the handler on SHOW_AD_VIEW.
	 */
	private Bitmap image = null;
	/**
	 * Set by scaleBitmap from LayoutUtl conversions and applied as the view's minimum width and
	 * height.
	 */
	private int widthDip = 0;
	private int heightDip = 0;

	private static final int SHOW_AD_VIEW = 256;
	private static final int HIDE_AD_VIEW = 512;
	
	private final OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				
				if (masResp != null) {
					
					if (!StrUtl.isEmpty(masResp.getAdUrl())) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setData(Uri.parse(masResp.getAdUrl()));
						getContext().startActivity(i);
					}
				}
				
			} catch (Exception e) {
				BaseLogger.error(YahooAdView.class, e);
			}			
		}
	};
	
	/**
	 * A Handler built without a Looper attaches to the thread that creates the view, so the
	 * worker's show and hide messages are handled on that thread.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_AD_VIEW:
				imageView.setImageBitmap(image);		
				imageView.setMinimumWidth(widthDip);
				imageView.setMinimumHeight(heightDip);
				imageView.setVisibility(View.GONE);
				imageView.invalidate();
				imageView.setVisibility(View.VISIBLE);
				break;

			case HIDE_AD_VIEW:
				imageView.setVisibility(View.GONE);
				break;
			}
		}
	};

	public YahooAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public YahooAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public YahooAdView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOnClickListener(onClickListener);
		setVisibility(View.GONE);
	}

	/**
	 * The response is stored before the thread starts, so a click uses the new ad URL while the
	 * image is still loading.
	 */
	public void show(final String spaceId, final MASResp masResp) {
		this.masResp = masResp;

		try {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					try {
						
						if (loadDisplayAd(masResp)) {
							handler.sendEmptyMessage(SHOW_AD_VIEW);
							// The pixel is requested only after the image loaded, and it runs on
							// the worker thread.
							doPixelTrack(masResp.getPixelTrackUrl(), spaceId);
						} else {
							handler.sendEmptyMessage(HIDE_AD_VIEW);
						}
						
					} catch (Exception e) {						
						BaseLogger.error(YahooAdView.class, e);
						handler.sendEmptyMessage(HIDE_AD_VIEW);
					}
				}
			}).start();
			
		} catch (Exception e) {
			BaseLogger.error(YahooAdView.class, e);
		}
	}
	
	/**
	 * Returns false, after logging, in these cases: the response or its image URL is missing, the
	 * download gives no bitmap, or scaling fails.
	 */
	private boolean loadDisplayAd(MASResp masResp) {
		
		boolean retval = false;
		
		try {
			
			if (masResp == null)
				throw new IllegalStateException("MasResp is null or masResp.getImageUrl() is empty");
			
			if (StrUtl.isEmpty(masResp.getImageUrl()))
				throw new IllegalStateException("MasResp is null or masResp.getImageUrl() is empty");
			
			image = Functions.getBitmapFromURLString(false, masResp.getImageUrl());			
			
			if (image == null)
				throw new IllegalStateException("masResp.getImageUrl() returned an invalid image");
			
			scaleBitmap(image);
			
			retval = true;	
			
		} catch (Exception e) {
			BaseLogger.error(YahooAdView.class, e);
		}	
		
		return retval;
	}


	private void scaleBitmap(Bitmap jpg) throws Exception {
		
		if (jpg.getWidth() < 1 || jpg.getHeight() < 1)
			throw new IllegalStateException("bitmap has a zero dimension");

		// If both attributes are set, both sizes come from them. If only one is set, the other
		// size keeps the image's aspect ratio. If neither is set, the bitmap's own dimensions go
		// through dipToPixel.
		String wStr = getAttrs().get("xyScaleToWidth");
		String hStr = getAttrs().get("xyScaleToHeight");

		if (!StrUtl.isEmpty(wStr) && !StrUtl.isEmpty(hStr)) {
			widthDip = LayoutUtl.attrToPixel(getContext(), this, wStr, 0);
			heightDip = LayoutUtl.attrToPixel(getContext(), this, hStr, 0);
		} else if (!StrUtl.isEmpty(wStr)) {
			widthDip = LayoutUtl.attrToPixel(getContext(), this, wStr, 0);
			
			// Example: for a 300x50 image whose width attribute resolves to 150, the ratio is 2.0
			// and the height is 25.
			double aspectRatio = (double) jpg.getWidth() / widthDip;
			heightDip = (int) (jpg.getHeight() / aspectRatio);

		} else if (!StrUtl.isEmpty(hStr)) {
			heightDip = LayoutUtl.attrToPixel(getContext(), this, hStr, 0);
			
			double aspectRatio = (double) jpg.getHeight() / heightDip;
			widthDip = (int) (jpg.getWidth() / aspectRatio);
			
		} else {
			widthDip = LayoutUtl.dipToPixel(getContext(), jpg.getWidth());
			heightDip = LayoutUtl.dipToPixel(getContext(), jpg.getHeight());
		}
		
		// A zero size, such as from an attribute that converts to 0, makes loadDisplayAd return
		// false, and the view stays hidden.
		if (this.widthDip == 0 || this.heightDip == 0)
			throw new IllegalStateException("bitmap scaled to zero dimension");		
	}
	
	private void doPixelTrack(String pixelTrackUrl, String spaceId) {
		try {
			if (!StrUtl.isEmpty(pixelTrackUrl)) {
				URI uri = Functions.toURI(pixelTrackUrl);
				
				// Only Bango URIs get the Android id, the app name and the space id appended
				// before the GET.
				if (BangoUriFormatter.isBangoURI(uri)) {
					String android_id = CSApplicationBase.getInstance_2().getAndroidId();
					String app = "Sportacular-Android";
					uri = BangoUriFormatter.appendBangoParams(uri, android_id, app, spaceId);	
				}
				
				Functions.httpGet(uri);
			}
			
		} catch (Exception e) {
			BaseLogger.error(YahooAdView.class, e);
		}
	}
}
