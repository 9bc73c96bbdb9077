/*
 * Handles the avatar card variant of the expandable ad. It inherits the expansion flag, the height
 * cache and the interaction handling, and changes only view creation and recycling. Views are
 * built from dynamic layout data when it is available, otherwise from the built-in layout.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;
import android.view.View;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.views.AdView;
import com.yahoo.mobile.client.share.android.ads.views.MPPCardAvatarExpandableAdView;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

public class MPPCardAvatarExpandableAdViewManager extends ExpandableAdViewManager {
    public MPPCardAvatarExpandableAdViewManager(AdUIManager adUIManager, Ad ad, boolean isExpandable) {
        // isExpandable is passed to the base class, which reports it through isExpandable.
        super(adUIManager, ad, isExpandable);
    }

    /**
     * @return False to prevent the view from being reused
     */
    @Override
    public boolean canConvertView(View convertView) {
        return false;
    }

    @Override
    public View createView(Context context, AdView.ViewState viewState,
        AdView.InteractionListener listener) {
        MPPCardAvatarExpandableAdView adView = null;
        // Dynamic layout bytes are tried first; a missing layout or a null result from building it
        // falls back to the built-in factory.
        byte[] resBytes = getDynamicLayoutData(getUIManager(), viewState);
        if (resBytes != null) {
            LayoutLoader lLoader = ((DefaultAdUIManager)getUIManager()).getLayoutLoader();
            adView = MPPCardAvatarExpandableAdView.createExpandableAdView(context, resBytes, lLoader, viewState, listener);
        }
        if (adView == null) {
            adView = MPPCardAvatarExpandableAdView.createExpandableAdView(context, viewState, listener);
        }

        return adView;
    }
}
