/*
 * Places full-page ads in the article pager. The constructor requires an ads API key and sets up a
 * streaming source over ten ad unit contexts. createView reuses the ad unit manager already mapped
 * to a pager position, or takes the next one from the stream and maps it. notifyAdShown records a
 * position as shown and refreshes the adapter, and those shown positions drive
 * getNumberOfAdsBeforePosition.
 */
package com.yahoo.doubleplay.manager;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.adapter.content.ContentCursorPagerAdapter;
import com.yahoo.mobile.client.share.android.ads.AdStreamingManager;
import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.AdUnitViewManager;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.yahoo.YahooAdUIManagerFactory;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdOptions;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdStreamingManager;

import java.util.HashSet;
import java.util.Set;

public class FullPageAdManager extends AdManager {

    /**
     * The ten unit names are handed to getStreaming on every updateAdUIManager call.
     */
    private static final AdUnitContext[] adUnitContexts = new AdUnitContext[]{
            new AdUnitContext("fullCardAdUnit1"),
            new AdUnitContext("fullCardAdUnit2"),
            new AdUnitContext("fullCardAdUnit3"),
            new AdUnitContext("fullCardAdUnit4"),
            new AdUnitContext("fullCardAdUnit5"),
            new AdUnitContext("fullCardAdUnit6"),
            new AdUnitContext("fullCardAdUnit7"),
            new AdUnitContext("fullCardAdUnit8"),
            new AdUnitContext("fullCardAdUnit9"),
            new AdUnitContext("fullCardAdUnit10")
    };

    private AdUIManager mAdUIManager;

    private AdStreamingManager mAdStreamingManager;

    // Positions of ad units shown in the stream
    private Set<Integer> mAdsPositionShown = new HashSet<Integer>();

    private Context mContext;

    private ContentCursorPagerAdapter mAdapter;


    /**
     * Throws IllegalArgumentException from initAdManager when the ads API key is null or empty,
     * before any streaming manager exists.
     */
    public FullPageAdManager(final String language, Context context, ContentCursorPagerAdapter pagerAdapter) {

        mAdapter = pagerAdapter;
        mContext = context;

        initAdManager(context);

        updateAdUIManager(language);
    }

    private void initAdManager(Context context) {
        String adsApiKey = DoublePlay.getInstance().getAdsApiKey();
        if (adsApiKey == null || adsApiKey.isEmpty()) {
            throw new IllegalArgumentException("Require Ads SDK API Key in config");
        }

        mAdUIManager = YahooAdUIManagerFactory.getUIManager(adsApiKey, context.getApplicationContext());
    }

    @Override
    public int getNumberOfAdsBeforePosition(int index) {
        int adCount = 0;
        // Counts shown ad positions below index; with {3, 8} shown and index 5, the count is 1.
        for (int adsPosition : mAdsPositionShown) {
            if (adsPosition < index) {
                adCount++;
            }
        }
        return adCount;
    }

    public int getAdsCount() {
        // Only ads reported through notifyAdShown count, not ads that were merely created.
        return mAdsPositionShown.size();
    }

    /**
     * Updates the ad UI manager and streaming manager
     *
     * @param language language passed to the ad options
     */
    public void updateAdUIManager(final String language) {
        // The position map is cleared before the streaming manager is replaced, so managers from
        // the old stream are not reused.
        clearAdsMap();
        YahooAdOptions options = new YahooAdOptions(null, language);
        mAdStreamingManager = mAdUIManager.getStreaming(adUnitContexts, options);

        // The placement policy can only be read from the Yahoo implementation; other managers keep
        // the current policy.
        if (mAdStreamingManager instanceof YahooAdStreamingManager) {
            YahooAdStreamingManager yahooAdStreamingManager = (YahooAdStreamingManager) mAdStreamingManager;
            updateAdUnitPlacementPolicy(yahooAdStreamingManager.getPlacementPolicy());
        }
    }

    @Override
    public AdUnitViewManager getNextAdUnitManager() {
        return mAdStreamingManager.next();
    }

    /**
     * Creates an ad view at a given position
     *
     * @param positionInStream position in the stream
     * @param context          the context used to create the view
     * @param recycledView     the view used for the row, this could be null
     * @param parent           the parent of the row
     * @return the ad view
     */
    public View createView(int positionInStream, Context context, View recycledView, ViewGroup parent) {
        AdUnitViewManager adUnitViewManager = getAdUnitViewManager(positionInStream);
        // The first request for a position takes the next manager from the stream, so returning to
        // that position later shows the same ad.
        if (adUnitViewManager == null) {
            adUnitViewManager = getNextAdUnitManager();
            putToAdsMap(positionInStream, adUnitViewManager);

            if (isFirstPositionSet()) {
                setFirstAdPosition(positionInStream);
            }
        }

        if (adUnitViewManager != null) {
            // The position is passed one higher, so pager position 0 is given as 1.
            View adView = adUnitViewManager.createView(positionInStream + 1, context, recycledView, parent);
            if (adView != null) {
                return adView;
            } else {
                Log.e("FullPageAdManager", "adView is null");
            }
        } else {
            Log.e("FullPageAdManager", "adUnitViewManager is null");
        }

        // Null whenever no ad unit manager or no view is available; both cases are logged.
        return null;
    }

    /**
     * Notifies the view as being impressed
     *
     * @param positionInStream position of ad view
     */
    public void notifyAdShown(int positionInStream) {
        AdUnitViewManager adUnitViewManager = getAdUnitViewManager(positionInStream);
        // Only positions that already have a mapped manager are recorded. The set ignores repeats,
        // so showing the same page twice counts once, and the adapter is refreshed so the ad
        // counts are recomputed.
        if (adUnitViewManager != null) {
            adUnitViewManager.notifyAdShown(mContext);
            mAdsPositionShown.add(positionInStream);
            mAdapter.notifyDataSetChanged();
        }
    }
}
