/*
 * Holds an optional ad theme and accessory view that StreamAdManager uses for ad rows, the theme
 * as a fallback when the palette is not ready and the view on every ad view.
 */
package com.yahoo.doubleplay.manager;

import android.view.View;

import com.yahoo.mobile.client.share.android.ads.core.AdUnitTheme;

public class StreamAdsThemeHelper {
	
	private AdUnitTheme adUnitTheme;
    private View adAccessoryView;
    
    public void setAdUnitTheme(AdUnitTheme adUnitTheme) {
		this.adUnitTheme = adUnitTheme;
	}

	public AdUnitTheme getAdUnitTheme() {
		return adUnitTheme;
	}

	public void setAdAccessoryView(View adAccessoryView) {
		this.adAccessoryView = adAccessoryView;
	}

	public View getAdAccessoryView() {
		return adAccessoryView;
	}
	
}
