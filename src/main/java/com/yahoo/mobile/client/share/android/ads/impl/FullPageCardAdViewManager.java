/*
 * Creates and recycles full-page card ad views. Dynamic layout data is tried first, with the
 * built-in layout as the fallback, and only views that pass the base check and are
 * FullPageCardAdView instances are reused.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;
import android.view.View;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.views.AdView;
import com.yahoo.mobile.client.share.android.ads.views.FullPageAdView;
import com.yahoo.mobile.client.share.android.ads.views.FullPageCardAdView;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

public class FullPageCardAdViewManager extends AdViewManager {
    /**
     * Holds the view from the latest createView call, reset to null at the start of each call.
     */
    private FullPageCardAdView adView;

    public FullPageCardAdViewManager(AdUIManager adUIManager, Ad ad) {
        super(adUIManager, ad);
    }

    @Override
    public View createView(Context context, AdView.ViewState viewState,
                           AdView.InteractionListener listener) {
        // Null bytes mean there is no dynamic layout for this view state, so only the built-in
        // factory is tried.
        byte[] resBytes = getDynamicLayoutData(getUIManager(), viewState);
        adView = null;

        if (resBytes != null) {
            LayoutLoader lLoader = ((DefaultAdUIManager) getUIManager()).getLayoutLoader();
            adView = FullPageCardAdView.createFullPageCardAdView(context, resBytes, lLoader, viewState, listener);
        }

        if (adView == null) {
            // Also covers a dynamic build that returned null, not just missing layout data.
            adView = FullPageCardAdView.createFullPageCardAdView(context, viewState, listener);
        }

        return adView;
    }

    @Override
    public boolean canConvertView(View convertView) {
        // Only a FullPageCardAdView that the base check allows is accepted here.
        if (!super.canConvertView(convertView)) {
            return false;
        }
        return (convertView instanceof FullPageCardAdView);
    }

}
