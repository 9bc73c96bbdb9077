/*
 * Manages ad views that can expand and collapse. It creates an ExpandableAdView, preferring a
 * dynamic layout, and acts as that view's state holder, height cache and interaction listener. The
 * expanded flag changes only in onAdExpansionChanged, which also updates a video controller and
 * logs the change. The two cached heights start as Integer.MIN_VALUE, meaning unknown, and are
 * filled in or reset through the HeightCache methods.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;
import android.view.View;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.InteractionContext;
import com.yahoo.mobile.client.share.android.ads.core.impl.AdImpl;
import com.yahoo.mobile.client.share.android.ads.internal.VideoAdController;
import com.yahoo.mobile.client.share.android.ads.views.AdView;
import com.yahoo.mobile.client.share.android.ads.views.ExpandableAdView;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

public class ExpandableAdViewManager extends AdViewManager
        implements ExpandableAdView.ExpandableViewState, ExpandableAdView.HeightCache, ExpandableAdView.InteractionListener {
    /**
     * Fixed at construction; isExpandable reports it and nothing here changes it.
     */
    private final boolean expandable;
    private boolean expanded;
    private int cachedCollapsedHeight;
    private int cachedExpandedHeight;

    public ExpandableAdViewManager(AdUIManager adUIManager, Ad ad, boolean expandable) {
        super(adUIManager, ad);
        this.expandable = expandable;
        this.expanded = false;
        resetHeights();
    }

    @Override
    public View createView(Context context, AdView.ViewState viewState,
        AdView.InteractionListener listener) {
        ExpandableAdView adView = null;
        // Dynamic layout bytes are tried first; if there are none, or building from them yields
        // null, the built-in layout factory is used.
        byte[] resBytes = getDynamicLayoutData(getUIManager(), viewState);
        if (resBytes != null) {
            LayoutLoader lLoader = ((DefaultAdUIManager)getUIManager()).getLayoutLoader();
            adView = ExpandableAdView.createExpandableAdView(context, resBytes, lLoader, viewState, listener);
        }
        if (adView == null) {
            adView = ExpandableAdView.createExpandableAdView(context, viewState, listener);
        }
        return adView;
    }

    @Override
    public void onAdExpansionChanged(ExpandableAdView source, boolean expanding, InteractionContext interactionContext) {
        // Set before the video and analytics steps, so isExpanded already reports the new state.
        this.expanded = expanding;

        Ad ad = source.getAd();
        VideoAdController videoAdController = source.getVideoAdController();
        // media type 1 is video
        if (ad.getMediaType() == 1 && videoAdController != null) {
            videoAdController.setAdViewCollapsed(!expanding);
        }
        // The interaction context supplies the event value logged as ad action 1210; the cast
        // requires the ad to be an AdImpl.
        String eventValue = interactionContext.valueForAd((AdImpl) ad);
        getUIManager().getAdManager().getAnalytics().logAdAction(ad, 1210, eventValue, "", true);
    }

    /**
     * @return True if the View can be collapsed and expanded
     */
    @Override
    public boolean isExpandable() {
        return expandable;
    }

    /**
     * @return True if the View is currently expanded
     */
    @Override
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Retrieves the cache used to maintain this View's expandable state
     */
    @Override
    public ExpandableAdView.HeightCache getHeightCache() {
        // The manager is its own height cache, so cached heights last as long as this manager and
        // are shared by any view that asks for them.
        return this;
    }

    @Override
    public boolean canConvertView(View convertView) {
        // Exact class match, so an instance of a subclass of ExpandableAdView is not accepted for
        // recycling.
        return (convertView != null && convertView.getClass() == ExpandableAdView.class);
    }

    @Override
    public boolean hasCollapsedHeight() {
        // Integer.MIN_VALUE is the not-cached marker written by resetHeights.
        return cachedCollapsedHeight != Integer.MIN_VALUE;
    }

    @Override
    public boolean hasExpandedHeight() {
        return cachedExpandedHeight != Integer.MIN_VALUE;
    }

    @Override
    public int getCollapsedHeight() {
        // Returns Integer.MIN_VALUE when nothing is cached; check hasCollapsedHeight first.
        return cachedCollapsedHeight;
    }

    @Override
    public int getExpandedHeight() {
        return cachedExpandedHeight;
    }

    @Override
    public void cacheCollapsedHeight(int collapsedHeight) {
        this.cachedCollapsedHeight = collapsedHeight;
    }

    @Override
    public void cacheExpandedHeight(int expandedHeight) {
        this.cachedExpandedHeight = expandedHeight;
    }

    @Override
    public void resetHeights() {
        // Called from the constructor, so both heights begin as unknown.
        cachedCollapsedHeight = Integer.MIN_VALUE;
        cachedExpandedHeight = Integer.MIN_VALUE;
    }

}
