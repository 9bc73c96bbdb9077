package com.yahoo.mobile.client.android.yvideosdk.interfaces;

/**
 * Signature to publish video ad events.
 */
public interface YAdEventListener {
    /**
     * Ad more info clicked with the URL provided by the VAST ad.
     *
     * @param url the more info URL
     * @return <code>true</code> if more info click was handled, <code>false</code> otherwise
     */
    public boolean onAdMoreInfoButtonClicked(String url);
}
