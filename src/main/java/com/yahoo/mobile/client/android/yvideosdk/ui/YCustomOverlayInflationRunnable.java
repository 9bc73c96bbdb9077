/*
 * Runnable that asks the overlay inflater to inflate and attach one custom overlay of a given
 * type. It makes the overlay's view visible only when the inflater returns a non-null parent.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.View;
import android.view.ViewGroup;

public class YCustomOverlayInflationRunnable implements Runnable{

	private YCustomOverlayWrapper.YCustomOverlayInflater overlayInflater;
	private final YCustomOverlay customOverlay;
	private final YCustomOverlayType type;

	YCustomOverlayInflationRunnable(YCustomOverlayWrapper.YCustomOverlayInflater
			                                inflater, YCustomOverlay customOverlay, YCustomOverlayType type){
		this.overlayInflater = inflater;
		this.customOverlay = customOverlay;
		this.type = type;
	}

	@Override
	public void run() {
		ViewGroup finalParent = this.overlayInflater.inflateAndAddOverlay(this.type, this.customOverlay);
		// A null parent leaves the view's visibility unchanged.
		if(finalParent != null) {
			this.customOverlay.getView().setVisibility(View.VISIBLE);
		}
	}
}
