package com.yahoo.mobile.client.android.yvideosdk.interfaces;

/**
 * Signature to publish whether auto play is allowed.
 */
public interface YAutoPlayInterface {
    /**
     * Whether auto play may still start when there is no network connection.
     */
    public boolean shouldPlayOnNoNetworkConnection();
}
