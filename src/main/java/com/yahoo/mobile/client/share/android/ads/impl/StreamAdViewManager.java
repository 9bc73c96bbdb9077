/*
 * Creates and recycles stream ad views. A static builder that takes an inCarousel flag is also
 * callable without a manager instance, and the instance path always passes false. Dynamic layout
 * data is preferred, with the built-in layout as the fallback.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;
import android.view.View;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.views.AdView;
import com.yahoo.mobile.client.share.android.ads.views.StreamAdView;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

public class StreamAdViewManager extends AdViewManager {
    
    /**
     * Kept here so the instance createView can pass the manager to the static builder.
     */
    AdUIManager adUIManager;
    
    public StreamAdViewManager(AdUIManager adUIManager, Ad ad) {
        super(adUIManager, ad);
        this.adUIManager = adUIManager;
    }

    @Override
    public View createView(Context context, AdView.ViewState viewState,
        AdView.InteractionListener listener) {
        // Outside a carousel, so inCarousel is false.
        return createView(context, adUIManager, viewState, listener, false);
    }

    /**
     * Usable without a manager instance; the AdUIManager must be a DefaultAdUIManager when layout
     * bytes exist, because of the cast below.
     */
    public static View createView(Context context, AdUIManager adUIManager, AdView.ViewState viewState,
        AdView.InteractionListener listener, boolean inCarousel) {
        StreamAdView adView = null;
        byte[] resBytes = getDynamicLayoutData(adUIManager, viewState);
        if (resBytes != null) {
            LayoutLoader lLoader = ((DefaultAdUIManager)adUIManager).getLayoutLoader();
            adView = StreamAdView.createStreamAdView(context, resBytes, lLoader, viewState, listener, inCarousel);
        }
        if (adView == null) {
            adView = StreamAdView.createStreamAdView(context, viewState, listener, inCarousel);
        }

        return adView;
    }

    @Override
    public boolean canConvertView(View convertView) {
        // Exact class match, so an instance of a subclass of StreamAdView is never reused here.
        return (convertView != null && convertView.getClass() == StreamAdView.class);
    }

}
