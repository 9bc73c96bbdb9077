package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;
import android.view.View;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.views.AdView;
import com.yahoo.mobile.client.share.android.ads.views.CardAdView;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

/**
 * CardAdViewManager
 * a ViewManager specifically for native card ad views.
 *
 */

public class CardAdViewManager extends AdViewManager {
    /**
     * This is kept so the instance method can pass the manager to the static createView.
     */
    AdUIManager adUIManager;

    public CardAdViewManager(AdUIManager manager, Ad ad) {
        super(manager, ad);
        adUIManager = manager;
    }

    @Override
    public View createView(Context context, AdView.ViewState viewState, AdView.InteractionListener listener) {
        // false because a view built through this manager is not placed in a carousel.
        return createView(context, adUIManager, viewState, listener, false);
    }

    /**
     * createView
     * CardAdViewManager's static method for creating card View for ViewManager.
     * It uses CardAdView.createStreamAdView to create a new View, from the cached dynamic layout if there is one.
     *
     * @return the created CardAdView
     */
    public static View createView(Context context, AdUIManager adUIManager, AdView.ViewState viewState, AdView.InteractionListener listener, boolean inCarousel) {
        // Static, so a card view can be built without a CardAdViewManager instance. Cached layout
        // bytes are tried first. If none exist, or building from them returns null, the built-in
        // layout is used.
        CardAdView retval = null;
        byte[] resBytes = getDynamicLayoutData(adUIManager, viewState);
        if (null != resBytes) {
            LayoutLoader lLoader = ((DefaultAdUIManager) adUIManager)
                    .getLayoutLoader();
            retval = CardAdView.createStreamAdView(context, resBytes, lLoader, viewState,
                    listener, inCarousel);
        }
        if (null == retval) {
            retval = CardAdView.createStreamAdView(context, viewState, listener, inCarousel);
        }
        return retval;
    }

    /**
     * canConvertView
     * check if it can convert to card view
     *
     * @return if convert is instance of CardAdView
     */
    @Override
    public boolean canConvertView(View convert) {
        // The base check rejects null and non-AdView views before the CardAdView test.
        if (!super.canConvertView(convert)) {
            return false;
        }
        return (convert instanceof CardAdView);
    }

}
