package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdUnit;

/**
 * This is a rotator container view manager.
 * 
 */
public class AdRotatorContainerViewManager extends AdSingleContainerViewManager {

    /**
     * Returns null for a unit with no ads; the parent constructor reads ad 0.
     */
    public static AdRotatorContainerViewManager createViewManager(
            final AdUIManager uIManager, AdUnit adUnit) {

        return (adUnit.getAdCount() <= 0) ? null : new AdRotatorContainerViewManager(uIManager,
                adUnit);
    }

    /**
     * Constructor for the Rotator container view manager. When the constructor is called, it is
     * ensured that the current unit has at least one ad.
     */

    protected AdRotatorContainerViewManager(final AdUIManager uIManager, AdUnit adUnit) {
        super(uIManager, adUnit);
    }
    
    @Override
    public int refresh() {
        //logic for refresh.
        //if there are more ads left, then updates the viewmanager pointing to the next ad. 
        //else responds back with the "end of refresh" refresh status (2); otherwise 0. 
        int status = 0;
        // The rotator never wraps around. With 3 ads, index 0 goes to 1 and 1 goes to 2, each
        // returning 0; at index 2 it returns 2 and the index stays put.
        if (this.currentAdIndex + 1 >= getUnit().getAdCount()) {
            status = 2;
        } else {
            this.currentAdIndex++;
            // Rebuilds the view manager for the new ad, so later create and convert calls show it.
            updateAdViewManager();
        }
        return status;
    }

    @Override
    public void convertView(View view, ViewGroup parent) {
        int oldAdIndex = this.currentAdIndex;
        DefaultAdUnit adUnit = (DefaultAdUnit) this.getAdUnit();
        if (adUnit.isThemeChanged() && this.currentAdIndex > 0) {
            // When the theme changed, step back to the previous ad for this conversion and
            // restore the index afterwards
            this.currentAdIndex--;
        }
        super.convertView(view, parent);
        // The restore keeps the step back limited to this conversion, leaving refresh progress
        // unchanged.
        this.currentAdIndex = oldAdIndex;
    }

    @Override
    public View createView(Context context) {
        int oldAdIndex = this.currentAdIndex;
        DefaultAdUnit adUnit = (DefaultAdUnit) this.getAdUnit();
        if (adUnit.isThemeChanged() && this.currentAdIndex > 0) {
            // When the theme changed, step back to the previous ad for this view and
            // restore the index afterwards
            this.currentAdIndex--;
        }
        View rv = super.createView(context);
        // The restore keeps the step back limited to this view, leaving refresh progress
        // unchanged.
        this.currentAdIndex = oldAdIndex;
        return rv;
    }

}
