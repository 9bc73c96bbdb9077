/*
 * Creates and recycles full-page ad views. It builds them from dynamic layout data when that data
 * exists and otherwise from the built-in layout.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;
import android.view.View;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.views.AdView;
import com.yahoo.mobile.client.share.android.ads.views.FullPageAdView;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

public class FullPageAdViewManager extends AdViewManager {
    /**
     * Holds the view from the latest createView call; each call replaces it.
     */
    private FullPageAdView adView;
    
    public FullPageAdViewManager(AdUIManager adUIManager, Ad ad) {
        super(adUIManager, ad);
    }

    @Override
    public View createView(Context context, AdView.ViewState viewState,
        AdView.InteractionListener listener) {
        adView = null;
        // If there are no layout bytes, or the dynamic build returns null, the built-in layout
        // factory below is used instead.
        byte[] resBytes = getDynamicLayoutData(getUIManager(), viewState);
        if (resBytes != null) {
            LayoutLoader lLoader = ((DefaultAdUIManager)getUIManager()).getLayoutLoader();
            adView = FullPageAdView.createFullPageAdView(context, resBytes, lLoader, viewState, listener);
        }
        if (adView == null) {
            adView = FullPageAdView.createFullPageAdView(context, viewState, listener);
        }
        return adView;
    }

    @Override
    public boolean canConvertView(View convertView) {
        // Recycling needs both the base class check and a FullPageAdView; instanceof also admits
        // subclasses.
        if (!super.canConvertView(convertView)) {
            return false;
        }
        return (convertView instanceof FullPageAdView);
    }

}
