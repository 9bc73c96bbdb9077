package com.yahoo.mobile.client.share.android.ads.impl;

import android.app.Activity;

import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdManager;
import com.yahoo.mobile.client.share.android.ads.AdParams;

/**
 * Ad Event Listener
 *
 */
public interface AdLifecycleListener {
    /**
     * Called when an ad is shown.<br/> Method to perform something before show
     * ad. Perform this method in main ui thread.
     * 
     * @param adManager The adManager of this ad.
     * @param ad the ad that was shown to the user
     * @param adParams that needs to be passed from Application
     */
    void onAdShow (AdManager adManager, Ad ad, AdParams adParams);

    /**
     * Called when an ad is clicked.<br/> Method to do something before click
     * against ad. Perform this method in main ui thread.
     * 
     * @param manager The adManager of this ad.
     * @param ad the ad that was clicked by the user
     * @param activity the activity from which onAdClick was called
     * @param adParams that needs to be passed from Application
     */
    void onAdClick (AdManager manager , Ad ad, Activity activity, AdParams adParams);
}
