/*
 * Manages one ad unit shown as a single list item. It builds or recycles an AdUnitView around a
 * container view supplied by an AdContainerViewManager, and reloads the unit through the shared
 * RequestScheduler. Loader.load throttles requests using lastRefreshTime and
 * minTimeBetweenRequests. Its onSuccess callback takes the unit matching adUnitContext's id from
 * the response and hands it to updateAdUnit, which replaces containerViewManager and calls the
 * listener's onContentChanged, so setListener should be called before loading. While
 * containerViewManager is null, hasContent is false, getAdUnit and getCurrentAd return null and
 * getViewType returns -1.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.share.android.ads.AdOptions;
import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.AdUnitViewManager;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdRequest;
import com.yahoo.mobile.client.share.android.ads.core.AdResponseCore;
import com.yahoo.mobile.client.share.android.ads.core.AdResultListener;
import com.yahoo.mobile.client.share.android.ads.core.AdSDKPolicy;
import com.yahoo.mobile.client.share.android.ads.core.AdUnit;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.core.impl.AdAnalytics;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdUnit;
import com.yahoo.mobile.client.share.android.ads.internal.AdUIRequest;
import com.yahoo.mobile.client.share.android.ads.internal.RequestScheduler;
import com.yahoo.mobile.client.share.android.ads.views.AdUnitView;

public class DefaultAdUnitViewManager extends ViewManager
                                   implements AdUnitViewManager, AdUIRequest {
    private DefaultAdUnitViewManager.Loader loader;
    private AdUnitContext adUnitContext;
    private AdOptions adOptions;
    protected AdContainerViewManager containerViewManager;
    private AdUnitViewManager.Listener listener;
    private long lastRefreshTime;
    private final boolean CLEAR_AD_UNIT_WHEN_CONTAINER_NEEDS_RELOAD = true;

    protected DefaultAdUnitViewManager(AdUIManager adUIManager, AdUnitContext adUnitContext,
            AdOptions adOptions, AdContainerViewManager containerViewManager, long currTime) {
        super(adUIManager);
        this.adUnitContext = adUnitContext;
        this.adOptions = adOptions;
        loader = new DefaultAdUnitViewManager.Loader();
        this.containerViewManager = containerViewManager;
        this.lastRefreshTime = currTime;
    }

    /**
     * With a null adUnitParam the manager starts empty with lastRefreshTime -1, so the first load
     * is never throttled. With a unit it starts with that unit's container manager and the current
     * time, and returns null if no container manager can be built for the unit.
     */
    public static DefaultAdUnitViewManager create(AdUIManager adUIManager,
            AdUnitContext adUnitContext, AdOptions adOptions, AdUnit adUnitParam) {
        AdContainerViewManager containerViewManager = null;
        long ts = -1;
        if (adUnitParam != null) {
            ts = System.currentTimeMillis();
            containerViewManager = AdContainerViewManager.createManagerForUnit(adUIManager, adUnitParam);
            if (containerViewManager == null) {
                return null;
            }
        }
        return new DefaultAdUnitViewManager(adUIManager, adUnitContext, adOptions,
                containerViewManager,
                ts);
    }

    @Override
    public boolean hasContent() {
        return (getAdUnit() != null);
    }

    @Override
    public View createView(int position, Context context, View convertView, ViewGroup parent) {
        // Start time for the render duration logged below; it is taken before onPreCreateView, so
        // the hook's cost is counted.
        long sElapsed = SystemClock.elapsedRealtime();
        onPreCreateView(position, context, convertView, parent);
        AdUnitView createdView = null;
        final AdManager adManager = getUIManager().getAdManager();
        AdAnalytics analytics = adManager.getAnalytics();
        if (containerViewManager != null) {
            if (canConvertView(convertView)) {
                createdView = (AdUnitView) convertView;
                containerViewManager.convertView(createdView.getContainerView(), createdView);
                adManager.getLogger().i("ymad2-DAUVM", "[cv] recycled");
            } else {
                createdView = new AdUnitView(context);
                createdView.setContainerView(containerViewManager.createView(context));
                adManager.getLogger().i("ymad2-DAUVM", "[cv] not recycled");
            }
            createdView.onPostViewHierarchyCreated(position, context, this);
            // The impression is handled only after the view hierarchy is set up for this position.
            containerViewManager.handleImpression(context, position);
            long eElapsed = SystemClock.elapsedRealtime();
            long timeTaken = eElapsed - sElapsed;
            // Logs action 1202 with the elapsed milliseconds as its value; for example, a start of
            // 5000 and an end of 5012 give "12".
            analytics.logAdUnitAction(getAdUnit(),
                    1202,
                    String.valueOf(timeTaken),
                    "", false);
            DefaultAdUnit adUnit = (DefaultAdUnit) getAdUnit();
            if (adUnit != null) {
                // Every render through this path marks the unit with rendered_earlier and drops
                // any theme_changed extension.
                adUnit.setAdUnitExtension("rendered_earlier", true);
                adUnit.removeAdUnitExtension("theme_changed");
            }
        }
        // Reached only when there is no container manager; action 101016 is logged and null is
        // returned to the caller.
        if (createdView == null) {
            analytics.logAdUnitAction(getAdUnit(),
                    101016,  "", "", false);
        }
        return createdView;
    }

    protected void onPreCreateView(int position, Context context, View convertView, ViewGroup parent) {
        // NO-OP
    }

    @Override
    public void setListener(AdUnitViewManager.Listener listener) {
        this.listener = listener;
    }

    @Override
    public DefaultAdUnitViewManager.Loader getLoader() {
        return loader;
    }

    public AdUnit getAdUnit() {
        return containerViewManager == null ? null : containerViewManager.getUnit();
    }

    @Override
    public Ad getCurrentAd() {
        return containerViewManager == null ? null : containerViewManager.getCurrentAd();
    }

    /**
     * Recycling needs a container manager and an AdUnitView whose inner container view that
     * manager accepts. Any other view, including null, gets a fresh AdUnitView instead.
     */
    private boolean canConvertView(View viewToConvert) {
        return containerViewManager != null && viewToConvert != null && viewToConvert instanceof AdUnitView ?
            containerViewManager.canConvertView(((AdUnitView)viewToConvert).getContainerView()) : false;
    }

    /**
     * Empties the manager, because updateAdUnit(null) sets containerViewManager to null and still
     * notifies the listener.
     */
    private void clear() {
        updateAdUnit(null);
    }

        /**
         * Builds a container manager for a non-null unit, or uses null for a null unit, then
         * notifies the listener in both cases. The request spacing is read from a unit's SDK
         * policy only while minTimeBetweenRequests is still negative, falling back to
         * DEFAULT_MTBR, so later units do not change it.
         */
        private void updateAdUnit(AdUnit adUnit) {
            AdContainerViewManager newContainerViewManager = null;
            if (adUnit != null) {
                if (minTimeBetweenRequests < 0) {
                    DefaultAdUnit dau = (DefaultAdUnit)adUnit;
                    AdSDKPolicy sdkPolicy = dau.getSdkPolicy();
                    if (sdkPolicy != null) {
                        minTimeBetweenRequests = sdkPolicy.getMinTimeBetweenRequests();
                    } else {
                        minTimeBetweenRequests = DEFAULT_MTBR;
                    }
                }
                newContainerViewManager = AdContainerViewManager.createManagerForUnit(getUIManager(), adUnit);
            }
            containerViewManager = newContainerViewManager;
            notifyContentChanged();
        }

    /**
     * 30 * 1000 ms, which is 30 seconds; used when the first unit received has no SDK policy.
     */
    static final long DEFAULT_MTBR = 30 * 1000;
    /**
     * -1 means not yet set. It stays -1 until updateAdUnit receives a non-null unit, and while it
     * is not positive canRefresh never throttles.
     */
    private long minTimeBetweenRequests = -1;

    /**
     * Sends requests for the outer manager and receives their results. isLoadInProgress, guarded
     * by this Loader's monitor, keeps a second request from being scheduled while one is
     * outstanding.
     */
    class Loader implements AdUnitViewManager.Loader, AdResultListener {
        private final boolean allowLoad = true;
        private final boolean clearIfFailed = false;
        private boolean isLoadInProgress = false;

        @Override
        public void load() {
            synchronized (this) {
                if (!isLoadInProgress && canRefresh()) {
                    // The throttle window is measured from when the request is scheduled, not from
                    // when its result arrives.
                    lastRefreshTime = System.currentTimeMillis();
                    isLoadInProgress = true;
                    RequestScheduler requestScheduler = getUIManager().getRequestScheduler();
                    // The outer manager is passed as the AdUIRequest, supplying the unit context
                    // and options, and this Loader as the result listener.
                    requestScheduler.schedule(DefaultAdUnitViewManager.this, this);
                }
            }
        }

        /**
         * Called when an ad load fails
         */
        private void handleLoadFailure() {
            if (allowLoad) {
                if (clearIfFailed) {
                    clear();
                }
            }
        }

        @Override
        public void onSuccess(AdRequest request) {
            AdUnit adUnit = null;
            AdResponseCore adResponse = request.getResult().getResponse();
            if (adResponse != null) {
                adUnit = adResponse.getAdUnit(adUnitContext.getAdUnitId());
            }

            // A missing response, no unit for this id, or a unit with zero ads all go to
            // handleLoadFailure; with clearIfFailed false, the current unit stays in place.
            if ((adUnit != null) && (adUnit.getAdCount() != 0)) {
                updateAdUnit(adUnit);
            } else {
                handleLoadFailure();
            }
            // The flag is cleared only after updateAdUnit has notified the listener, so a load()
            // called from onContentChanged on this thread is ignored.
            synchronized (this) {
                isLoadInProgress = false;
            }
        }

        @Override
        public void onFailure(AdRequest result) {
            synchronized (this) {
                handleLoadFailure();
                isLoadInProgress = false;
            }
        }
    }

    @Override
    public AdUnitContext[] getAdUnitContexts() {
        // A one-element array, so each request asks for this manager's single unit.
        return new AdUnitContext[] {adUnitContext};
    }

    @Override
    public AdOptions getAdOptions() {
        return adOptions;
    }

    /**
     * Refreshes the ad
     */
    @Override
    public void refresh() {
        // With no unit yet, a refresh becomes a load, which canRefresh may still suppress.
        if (containerViewManager == null) {
            getLoader().load();
        } else {
            // Status 0 only re-notifies the listener. Status 2 empties the manager, notifying the
            // listener, and then requests a new unit. Any other status changes nothing.
            int refreshStatus = containerViewManager.refresh();
            switch (refreshStatus) {
                case 0:
                    notifyContentChanged();
                    break;
                case 2:
                    clear();
                    getLoader().load();
                    break;
                default:
                    // Nothing to do here
            }
        }
    }

    @Override
    public int getViewType() {
        return containerViewManager == null ? -1 : containerViewManager.getContainerViewType();
    }

    private void notifyContentChanged() {
        if (listener != null) {
            listener.onContentChanged(this);
        }
    }

    @Override
    public void notifyAdShown(final Context context) {
        if (containerViewManager != null) {
            containerViewManager.performAdImpression(context);
        }
    }

    /**
     * Returns false only when lastRefreshTime and minTimeBetweenRequests are both positive and
     * less than the spacing has passed. For example, a last refresh at 100,000 ms with a spacing
     * of 30,000 gives false at 125,000, since 25,000 < 30,000, and true at 130,000.
     */
    protected boolean canRefresh() {
        boolean rv = true;
        if (lastRefreshTime > 0 &&
                minTimeBetweenRequests > 0) {
            long ctime = System.currentTimeMillis();
            if ((ctime - lastRefreshTime) < minTimeBetweenRequests) {
                rv = false;
            }
        }
        getUIManager().getAdManager().getLogger().d("ymad2-DAUVM", "[canRefresh] mtbr=" + minTimeBetweenRequests + ", rv: " + rv);
        return rv;
    }
}
