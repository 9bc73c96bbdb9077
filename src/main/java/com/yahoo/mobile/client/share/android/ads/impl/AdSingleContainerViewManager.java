/*
 * Manages a container holding exactly one ad view, produced by an inner AdViewManager for the ad
 * at currentAdIndex. The factory returns null when the unit has no ads, and the constructor builds
 * the inner manager for the first ad. Subclasses that move currentAdIndex must call
 * updateAdViewManager afterwards. handleImpression picks impression params from the current ad's
 * layout type, passes them to the inner manager and reports the impression at once. onAdShown
 * reports it again with the stored params.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdParams;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.views.AdContainerView;
import com.yahoo.mobile.client.share.android.ads.views.AdSingleContainerView;
import com.yahoo.mobile.client.share.android.ads.views.AdView;

/**
 * This is a single container view manager. It only manages a single ad view manager (and a
 * single-ad-sized view). Its methods are extended by the rotator and full page subclasses. <br>
 * 
 */

public class AdSingleContainerViewManager extends AdContainerViewManager 
                    implements AdContainerView.ImpressionListener, AdSingleContainerView.ViewState {

    /**
     * Read by getCurrentAd. The rotator subclass advances it and rebuilds the inner manager to
     * match.
     */
    protected int currentAdIndex = 0;
    protected AdViewManager adViewManager;
    /**
     * Null until handleImpression runs; while null, performAdImpression reports nothing.
     */
    protected AdParams adParams;
   
    public static AdSingleContainerViewManager createViewManager(
            final AdUIManager uIManager, AdUnit adUnit) {

        return (adUnit.getAdCount() <= 0) ? null : new AdSingleContainerViewManager(uIManager,
                adUnit);
    }

    protected AdSingleContainerViewManager(final AdUIManager uIManager, AdUnit adUnit) {
        super(uIManager, adUnit);

        // Update the adViewManager.
        updateAdViewManager();
    }

    public View createView(Context context) {
        AdSingleContainerView adHolder = AdSingleContainerView.createView(context, this,
                this);
        applyRenderPolicy(adHolder, getAdUnit());
        // The inner manager builds the actual ad view; the container only hosts it after the
        // render policy is applied.
        adHolder.setAdView((AdView) adViewManager.createView(context));
        return adHolder;
    }

    public boolean canConvertView(View view) {
        boolean result = false;
        // Both the container class and the inner manager must accept the view, so a container
        // holding another kind of ad view is not reused.
        if (view != null && view instanceof AdSingleContainerView) {
            result = adViewManager.canConvertView(((AdSingleContainerView) view).getAdView());
        }
        return result;
    }

    public void convertView(View view, ViewGroup parent) {
        if (canConvertView(view)) {
            AdSingleContainerView adHolder = (AdSingleContainerView) view;
            adViewManager.convertView(adHolder.getAdView(), adHolder);
            // The render policy is applied again after rebinding, because a reused container may
            // still carry another unit's background or padding.
            applyRenderPolicy(adHolder, getAdUnit());
        }
    }

    @Override
    void handleImpression(Context context, int streamPosition) {
        adParams = buildInteractionParams(streamPosition);

        if (adViewManager != null) {
            adViewManager.setInteractionParams(adParams);
        }
        // Params are set first so the impression reported here carries this stream position.
        performAdImpression(context);
    }

    public int refresh() {
        // refresh is not supported
        return 1;
    }

    @Override
    int getContainerViewType() {

        // The checks run in order, so a manager matching an earlier test never reaches a later
        // one; any unlisted manager type yields -1.
        if (adViewManager instanceof StreamAdViewManager) {
            return 0;
        } else if (adViewManager instanceof AvatarExpandableAdViewManager) { 
            return 6;
        } else if (adViewManager instanceof ExpandableAdViewManager) {
            return 1;
        } else if (adViewManager instanceof CardAdViewManager) {
            return 4;
        } else {
            return -1; // Other view managers are not supported.
        }
    }

    /////////////// Interface implementation (for SingleContainerView.ViewState) ////////

    public AdUnit getAdUnit() {
        return super.getUnit();
    }

    @Override
    protected Ad getCurrentAd() {
        // Throws if currentAdIndex is outside the unit's ad list.
        return getUnit().getAds().get(currentAdIndex);
    }
    
    @Override
    public void onAdShown(AdContainerView source, AdView adView) {
        performAdImpression(adView.getContext());
    }

    ////////// Helper methods ///////////////////////////////////////////////////////

    protected void updateAdViewManager() {
        adViewManager = AdViewManager.createViewManager(getUIManager(), getCurrentAd());
    }

    protected AdParams buildInteractionParams(int streamPosition) {
        // Layout types 2, 3 and 4 get pencil params and any other type gets stream params. For
        // example, layout 3 at stream position 5 gives buildPencilImpression(5).
        switch (getCurrentAd().getLayoutType()) {
        case 2:
        case 3:
        case 4:
            return AdParams.buildPencilImpression(streamPosition);
        default:
            return AdParams.buildStreamImpression(streamPosition);
        }
    }
    
    public void performAdImpression(Context context) {
        if (adParams != null) {
            // Notify view of impression
            getCurrentAd().notifyShown(context, adParams);
        }
    }
}
