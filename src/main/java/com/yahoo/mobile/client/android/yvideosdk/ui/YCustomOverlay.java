package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Overlay shown over the video player, for example before playback, on error, or after completion.
 */
public interface YCustomOverlay {

	/**
	 * Provides load complete indication for video.
	 *
	 * @param errorOccurred the load result reported for the video.
	 */
	public void onLoadComplete(boolean errorOccurred);

	/**
	 * Inflates the overlay view using the supplied inflater and parent.
	 *
	 * @param inflater LayoutInflater to be used
	 * @param parent   the {@link ViewGroup} used as parent for the inflated {@link View}
	 */
	public void inflate(LayoutInflater inflater, ViewGroup parent);

	/**
	 * Called when we are resetting the overlay.
	 */
	public void onReset();

	/**
	 * Returns the view to be shown or hidden.
	 *
	 * @return the {@link View} associated with this overlay.
	 */
	public View getView();
}
