/*
 * Relative layout that inflates the ads layout and then shows either a placeholder block view or
 * the real ad wrapper. In the layout editor the block shows. In debuggable builds a stored
 * AdsViewPref can force the block or hide both views; otherwise the wrapper shows. initializeAd
 * later sets up the YAdView once, with a listener that shows it only after an ad renders and hides
 * it on failure or dismissal.
 */
package com.zaldedex.android.core.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaldedex.android.core.BaseRelativeLayout;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.R;
import com.zaldedex.android.core.data.AdsViewPref;
import com.zaldedex.android.core.util.StrUtl;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.yadsdk.YAdError;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.view.YAdView;

import java.util.HashMap;

public class AdsLayout extends BaseRelativeLayout {	
	
	/**
	 * Stays null until initializeAd finds it; a non-null value means setup has already run.
	 */
	private YAdView adView;
	
	public AdsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AdsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AdsLayout(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		
		// Must come before the findViewById calls, because both views are in R.layout.ads.
		getLayoutInflater().inflate(R.layout.ads, this);
		
		View blockAdView = findViewById(R.id.debug_adview);
		View adViewWrapper = findViewById(R.id.adsViewWrapper);
		
		// Checked first so that the layout editor never reaches the application singleton or the
		// debug preference.
		if (isInEditMode()) {
			showBlock(blockAdView, adViewWrapper);
			
		} else if (ApplicationBase.getAppDebuggable(getContext())) {
			
			// Any preference other than BLOCK or OFF falls through to normal ads.
			AdsViewPref pref = ((CSApplicationBase) CSApplicationBase.getInstance()).dao().getAdDisplayPref();
			
			switch (pref) {				
			case BLOCK:	showBlock(blockAdView, adViewWrapper); break;
			case OFF: showNone(blockAdView, adViewWrapper); break;
			default:
				handleNormalAds(blockAdView, adViewWrapper);				
			}
			
		} else {
			handleNormalAds(blockAdView, adViewWrapper);
		}
	}


	private void showNone(View blockAdView, View adViewWrapper) {
		blockAdView.setVisibility(View.GONE);
		adViewWrapper.setVisibility(View.GONE);
	}
	
	
	private void showBlock(View blockAdView, View adViewWrapper) {
		blockAdView.setVisibility(View.VISIBLE);
		adViewWrapper.setVisibility(View.GONE);
	}
	
	public void handleNormalAds(View blockAdView, View adViewWrapper) {
		blockAdView.setVisibility(View.GONE);
		adViewWrapper.setVisibility(View.VISIBLE);
	}

	/**
	 * Only logs when adUnitId is empty. When pref is true, fixed property and space ids replace
	 * the given unit id, which is then checked only for emptiness.
	 */
	public void initializeAd(String adUnitId, Activity activity, boolean pref) {
		try {
			if (StrUtl.isEmpty(adUnitId))
				log().verbose("SpaceId is invalid, skipping ads");
			else {
				// Setup runs only once; a later call finds adView set and just logs.
				if (adView == null) {
					adView = (YAdView) findViewById(R.id.adView);

					HashMap<String, String> adCallParameters = new HashMap<String, String>();
				
					adCallParameters.put("PartnerName", "yahoo_mobile_us_app");
					
					if (pref) {
						adCallParameters.put("PropertyId", "630");
						adCallParameters.put("SpaceId", "954006533");
					} else {
						adCallParameters.put("PropertyId", "644");
						adCallParameters.put("SpaceId", adUnitId);
					}
					
					// Kept hidden until the listener reports a ready, rendered or refreshed ad.
					adView.setVisibility(View.GONE);
					
					YAdViewListener adViewListener = new YAdViewListener() {
						
						@Override
						public void onViewReadyToSurface(YAdView adView) {
							adView.setVisibility(YAdView.VISIBLE);
						}
						
						@Override
						public void onViewDismissed(YAdView adView, ReturnCode returnCode) {
							adView.setVisibility(YAdView.GONE);
						}
						
						@Override
						public void onAdRendered(YAdView adView) {
							adView.setVisibility(YAdView.VISIBLE);
						}
						
						@Override
						public void onAdRefreshSuccessful(YAdView adView) {
							adView.setVisibility(YAdView.VISIBLE);
						}
						
						@Override
						public void onAdRefreshFailed(YAdView adView, YAdError adError) {
							adView.setVisibility(YAdView.GONE);
						}
						
						@Override
						public void onAdNotAvailable(YAdView adView, YAdError adError) {
							adView.setVisibility(YAdView.GONE);
						}
					};
					adView.initialize(adCallParameters, "banner", activity, adViewListener);
				} else
					log().verbose("SpaceId is invalid, skipping ads");
			}
				
		} catch (Exception e) {
			log().error(e);
		}
	}
	
	public void release() {
		try {
			
			if (adView != null)
				adView.release();
			
		} catch (Exception e) {			
			log().error(e);
		}
	}

}
