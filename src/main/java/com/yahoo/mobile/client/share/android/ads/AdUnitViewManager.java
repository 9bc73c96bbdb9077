package com.yahoo.mobile.client.share.android.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.share.android.ads.core.Ad;

/**
 * View of a single ad unit and all possible ads fetched from it
 */
public interface AdUnitViewManager {
    
    /**
     * Listener for updating the display wrapper and notify 
     * parent list to update its layout
     */
    public interface Listener {
        /**
         * Request display wrapper to be updated
         * 
         * @param adUnitViewManager ad view manager
         */
        public void onContentChanged(AdUnitViewManager adUnitViewManager);
    }
    
    /**
     * Loader for this ad unit
     */
    public static interface Loader {
        /**
         * Loads ads for this ad unit
         */
        public void load();
    }

    /**
     * Set the listener for this ad unit view manager
     * 
     * @param listener listener
     */
    public void setListener(Listener listener);
    
    /**
     * Get the loader for this ad unit view manager
     * 
     * @return loader or <tt>null</tt>
     */
    public Loader getLoader();
    
    /**
     * Get the view type of this ad unit
     * 
     * @return view type of this ad unit view manager
     */
    public int getViewType();
    
    /**
     * Get the current ad from the ad unit buffer
     * 
     * @return current ad or <tt>null</tt>
     */
    public Ad getCurrentAd();
    
    /**
     * Check if this ad unit view manager has an ad to display 
     * 
     * @return if there is at least one ad to display
     */
    public boolean hasContent();
    
    /**
     * viewToReuse is a view the caller offers for recycling, and parent is the container the
     * result is meant for.
     */
    public View createView(int resId, Context context, View viewToReuse, ViewGroup parent);
    
    /**
     * Interface members are implicitly public, so this method and refresh are as callable as those
     * declared public above.
     */
    void notifyAdShown(Context context);
    
    void refresh();
}
