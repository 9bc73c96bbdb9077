package com.yahoo.mobile.client.share.android.ads;

import android.content.Context;

import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.internal.RequestScheduler;

/**
 * Manager that provides view managers for ad unit contexts
 */
public interface AdUIManager{

    /**
     * Gets a view manager for a single encapsulated ad unit context
     * 
     * @param adUnitContext ad unit context aggregated into this single view
     * @param options manager options
     * @return Ad view manager
     */
    public AdUnitViewManager getOne(AdUnitContext adUnitContext, AdOptions options);
    
    /**
     * Gets a view manager for an aggregated set of ad unit contexts
     * 
     * @param adUnitContexts ad unit context aggregated into this single view
     * @param options manager options
     * @return Ad streaming manager
     */
    public AdStreamingManager getStreaming(AdUnitContext[] adUnitContexts, AdOptions options);
    
    /**
     * This is an app-level auto-play switch. No getter is declared here, so the value is only
     * pushed in.
     */
    public void setCanAutoPlayVideoAppSetting(boolean canAutoPlay);
    
    /**
     * Get the underlying Context used by this AdUIManager
     * @return Context of the AdUIManager
     */
    public Context getContext();
    
    /**
     * Get the underlying RequestScheduler used by this AdUIManager
     * @return RequestScheduler used by the AdUIManager
     */
    public RequestScheduler getRequestScheduler();
    
    /**
     * Get the underlying AdManager used by this AdUIManager
     * @return AdManager used by the AdUIManager
     */
    public AdManager getAdManager();
}
