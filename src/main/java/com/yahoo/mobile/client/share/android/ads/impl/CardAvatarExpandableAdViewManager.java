/*
 * Builds and reuses card avatar expandable ad views. It tries the cached dynamic layout first and
 * uses the built-in layout when the bytes are missing or the dynamic build yields null.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;
import android.view.View;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.views.AdView;
import com.yahoo.mobile.client.share.android.ads.views.CardAvatarExpandableAdView;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

public class CardAvatarExpandableAdViewManager extends ExpandableAdViewManager {

    public CardAvatarExpandableAdViewManager(AdUIManager uimanager, Ad ad, boolean isDynamicHeight) {
        super(uimanager, ad, isDynamicHeight);
    }

    @Override
    public boolean canConvertView(View convert) {
        // Compares exact classes rather than using instanceof, and does not call the inherited
        // check. A subclass of CardAvatarExpandableAdView is therefore never reused.
        return (convert != null && convert.getClass() == CardAvatarExpandableAdView.class);
    }

    @Override
    public View createView(Context context, AdView.ViewState viewState,
            AdView.InteractionListener listener) {
        // Check if the layout is cached.
        CardAvatarExpandableAdView retval = null;
        byte[] resBytes = getDynamicLayoutData(getUIManager(), viewState);
        if (null != resBytes) {
            LayoutLoader lLoader = ((DefaultAdUIManager) getUIManager())
                    .getLayoutLoader();
            retval = CardAvatarExpandableAdView.createExpandableAdView(context, resBytes,
                    lLoader, viewState, listener);
        }
        if (null == retval) {
            retval = CardAvatarExpandableAdView.createExpandableAdView(context, viewState, listener);
        }
        return retval;
    }
}
