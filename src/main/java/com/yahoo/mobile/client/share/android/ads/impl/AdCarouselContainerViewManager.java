/*
 * Wraps a multi-ad unit as a horizontal carousel in which each ad gets its own AdViewManager,
 * built in the constructor in the unit's ad order. The factory returns null for a unit with no
 * ads, so every instance has at least one ad. createView and convertView both hand the unit, the
 * managers and this object (as impression listener and ViewState) to
 * AdCarouselContainerView.update. Impressions are reported per card: handleImpression records the
 * stream position, refreshes each card's interaction params and reports the current card. Later
 * cards are reported through the three-argument onAdShown.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdParams;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.util.AdCarouselAdapter;
import com.yahoo.mobile.client.share.android.ads.views.AdCarouselContainerView;
import com.yahoo.mobile.client.share.android.ads.views.AdContainerView;
import com.yahoo.mobile.client.share.android.ads.views.AdView;

import java.util.List;

/**
 * This is a carousel container view manager.
 *
 */
public class AdCarouselContainerViewManager extends AdContainerViewManager
        implements AdCarouselContainerView.CarouselImpressionListener,
        AdCarouselContainerView.ViewState {

    /**
     * One entry per ad, so index i always matches getAdUnit().getAds().get(i).
     */
    private AdViewManager[] adViewManagers;
    private AdCarouselAdapter carouselAdapter;
    /**
     * Set only by handleImpression and read by adParamsForCarouselIndex, so params built before
     * the first handleImpression use 0.
     */
    private int streamPosition;
    /**
     * Carousel position read and written by the view through the ViewState methods; it starts at
     * the first card.
     */
    private int currentAdIndex = 0;

    public static AdCarouselContainerViewManager createViewManager(
            final AdUIManager uIManager, AdUnit adUnit) {

        // Returning null for a count of zero or below lets the constructor and createView read
        // ads.get(0) without a check.
        return (adUnit.getAdCount() <= 0) ? null : new AdCarouselContainerViewManager(uIManager,
                adUnit);

    }

    /**
     * Constructor for the Carousel container view manager. When the constructor is called, it is
     * ensured that the current unit has at least one ad. <br>
     */
    protected AdCarouselContainerViewManager(final AdUIManager uIManager, AdUnit adUnit) {
        super(uIManager, adUnit);

        // initialized the view managers.
        this.adViewManagers = new AdViewManager[adUnit.getAdCount()];
        List<Ad> ads = adUnit.getAds();
        for (int i = 0; i < this.adViewManagers.length; i++) {
            this.adViewManagers[i] = AdViewManager.createViewManager(this.getUIManager(),
                    ads.get(i));
        }

        // initialize the carousel adapter.
        this.carouselAdapter = new AdCarouselAdapter(this.getUIManager());
    }

    @Override
    public void onAdShown(AdContainerView source, AdView adView) {
        // Always throws, because carousel impressions need the card index that only the
        // three-argument form carries.
        throw new UnsupportedOperationException("Two-parameter form of onAdShown should not be "
                    + "called, because three-parameter form provided in sub-interface "
                    + "CarouselImpressionListener");
    }

    @Override
    public void onAdShown(AdContainerView source, AdView adView, int currentAdIndex) {
        notifyImpressionFor(adView.getContext(), currentAdIndex);
    }

    /**
     * Height depends only on the first ad: interaction type 2 gives 426 dp, anything else 350 dp.
     * On a display with density 2.0 that is 852 px or 700 px.
     */
    @Override
    public View createView(Context context) {

        // get height in dp, depending on the interaction type of the first ad.
        int height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                ((this.getAdUnit().getAds().get(0).getInteractionType() == 2) ?
                        426 :
                        350),
                context.getResources().getDisplayMetrics());

        AdCarouselContainerView adCarouselHolder = AdCarouselContainerView.createView(context,
                this.carouselAdapter, height);
        adCarouselHolder.update(getAdUnit(), adViewManagers, this, this);
        return adCarouselHolder;
    }

    @Override
    public boolean canConvertView(View view) {
        return (view instanceof AdCarouselContainerView);
    }

    @Override
    public void convertView(View view, ViewGroup parent) {
        if (canConvertView(view)) {
            AdCarouselContainerView adCarouselHolder = (AdCarouselContainerView) view;

            // A recycled carousel is rebound with the same arguments as a new one, so it shows
            // this unit's cards.
            adCarouselHolder.update(getAdUnit(), this.adViewManagers, this, this);
        }
    }

    /**
     * Status 1 here contrasts with the rotator, which returns 0 after advancing and 2 at the last
     * ad.
     */
    @Override
    public int refresh() {
        // refresh is not supported
        return 1;
    }

    @Override
    int getContainerViewType() {

        // View type 3 sets the carousel apart from the full page (2) and the single-ad types (0,
        // 1, 4, 6, -1).
        return 3;
    }

    @Override
    void handleImpression(Context context, int streamPosition) {
        // Must be stored before the loop, because adParamsForCarouselIndex reads it to build each
        // card's params.
        this.streamPosition = streamPosition;

        if (this.adViewManagers != null) {
            // ensure all AdViewManagers have the correct InteractionParams set
            for (int i = 0; i < this.adViewManagers.length; i++) {
                AdViewManager adViewManager = this.adViewManagers[i];
                adViewManager.setInteractionParams(adParamsForCarouselIndex(i));
            }
        }

        // Only the card now on screen is reported here; cards swiped to later are reported by
        // onAdShown.
        notifyImpressionFor(context, this.currentAdIndex);
    }

    @Override
    void performAdImpression(Context context) {
        // do not perform impression here. This is carousel view;
        // impressions are notified per card through onAdShown.
    }

    ////// Implementation of ViewState interface methods ///

    @Override
    public AdUnit getAdUnit() {
        return super.getUnit();
    }

    @Override
    public int getCurrentAdIndex() {
        return currentAdIndex;
    }

    @Override
    public void setCurrentAdIndex(int adIndex) {
        this.currentAdIndex = adIndex;
    }

    ///////  Private Methods ///////////////////////////////////////////////////

    private void notifyImpressionFor(Context context, int adIndex) {
        // Notify view of impression
        List<Ad> allAds = getAdUnit().getAds();
        // adIndex must lie in [0, ad count); anything else makes the list lookup throw.
        Ad currentAd = allAds.get(adIndex);
        currentAd.notifyShown(context, adParamsForCarouselIndex(adIndex));
    }

    private AdParams adParamsForCarouselIndex(int carouselIndex) {
        // Card positions are one-based: with stream position 5, index 0 builds carousel params (5,
        // 1).
        return AdParams.buildCarouselImpression(streamPosition, carouselIndex + 1);
    }
}
