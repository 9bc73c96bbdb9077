package com.yahoo.mobile.client.android.yvideosdk.interfaces;

import com.yahoo.videoads.resources.Constants;

/**
 * API for views to implement something so that it can track quartile events from
 * the player.
 */
public interface YQuartileEventReceiver {

    /**
     * Sends various playback events to quartile reporting item
     * @param event the tracking event received
     */
    public void onQuartileEventReceived(Constants.VastXMLElements.Tracking event);
}
