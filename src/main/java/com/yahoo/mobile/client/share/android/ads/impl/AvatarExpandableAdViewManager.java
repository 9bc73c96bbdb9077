/*
 * Builds and reuses avatar expandable ad views. It inflates a cached dynamic layout when one
 * exists and otherwise uses the view's built-in layout.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;
import android.view.View;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.views.AdView;
import com.yahoo.mobile.client.share.android.ads.views.AvatarExpandableAdView;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

public class AvatarExpandableAdViewManager extends ExpandableAdViewManager {

    public AvatarExpandableAdViewManager(AdUIManager uimanager, Ad ad, boolean isDynamicHeight) {
        super(uimanager, ad, isDynamicHeight);
    }

    @Override
    public boolean canConvertView(View convert) {
        if (!super.canConvertView(convert)) {
            return false;
        }
        // Keeps the base AdView check and narrows it with instanceof, so subclasses of
        // AvatarExpandableAdView can also be reused.
        return (convert instanceof AvatarExpandableAdView);
    }

    @Override
    public View createView(Context context, AdView.ViewState viewState,
                              AdView.InteractionListener listener) {
        // Check if the layout is cached.
        AvatarExpandableAdView retval = null;
        // Null bytes mean no cached layout, which skips the dynamic attempt.
        byte[] resBytes = getDynamicLayoutData(getUIManager(), viewState);
        if (null != resBytes) {
            LayoutLoader lLoader = ((DefaultAdUIManager)getUIManager()).getLayoutLoader();
            retval = AvatarExpandableAdView.createExpandableAdView(context, resBytes, lLoader, viewState, listener);
        }
        // This fallback also runs when the cached bytes were present but the dynamic build
        // returned null.
        if (null == retval) {
            retval = AvatarExpandableAdView.createExpandableAdView(context, viewState, listener);
        }
        return retval;
    }

}
