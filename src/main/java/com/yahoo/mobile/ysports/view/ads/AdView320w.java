/*
 * Shows a single ad in a relative layout and keeps it updated for as long as the view is attached
 * to a window. On attach it registers a content listener with the shared AdManagerService,
 * optionally registers a 30-second auto-refresh task, and asks for fresh ads. New content comes
 * back through the listener, which hands the current Ad to AdViewRenderer and shows or hides this
 * view depending on the result. On detach it removes the listener and the refresh task, so they
 * are only active between attach and detach.
 */
package com.yahoo.mobile.ysports.view.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.service.AdManagerService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.client.share.android.ads.AdUnitViewManager;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.ysports.util.RefreshManager;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class AdView320w extends BaseRelativeLayout {

    /**
     * Each Lazy is resolved on its first get(), so the service, refresh manager and renderer are
     * not looked up until the view is attached or refreshed.
     */
    private final Lazy<AdManagerService>    mAdManagerSvc    = Lazy.attain(this, AdManagerService.class);
    private final Lazy<RefreshManager>      mRefreshManager  = Lazy.attain(this, RefreshManager.class);
    private final Lazy<AdViewRenderer>      mAdViewRenderer  = Lazy.attain(this, AdViewRenderer.class);

    private final AdUnitViewManager.Listener mListener;
    private final RefreshManager.RefreshTask<Object> mAdRefreshTask;
    private final boolean mAutoRefresh;
    /**
     * Once content has arrived, a later callback with no content leaves the view as it is instead
     * of hiding it; onDetachedFromWindow resets this.
     */
    boolean hasEverHadAdContent = false;

    public AdView320w(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    public AdView320w(Context context, AttributeSet attrs, boolean autoRefresh) {
        super(context, attrs);

        mAutoRefresh = autoRefresh;

        // Called by RefreshManager on its schedule; the visibility check skips ad requests while
        // the view is hidden or off screen.
        mAdRefreshTask = new RefreshManager.RefreshTask<Object>() {
            @Override
            public void onRefresh(RefreshManager.RefreshType type, Object data) {
                if (AdView320w.this.isShown()) { // Don't request a refresh if we aren't visible anymore.
                    refreshAd();
                }
            }
        };

        // Installed on the service only while attached; any exception, including one thrown from
        // renderAds, hides the view.
        mListener = new AdUnitViewManager.Listener() {

            @Override
            public void onContentChanged(AdUnitViewManager source) {
                try {
                    if (mAdManagerSvc.get().hasContent()) {
                        AdView320w.this.setVisible();
                        renderAds();
                        hasEverHadAdContent = true;
                    } else if (!hasEverHadAdContent) {
                        // between refreshes we still want the ad to be visible
                        AdView320w.this.setGone();
                    }
                } catch (Exception e) {
                    SLog.e(e);
                    AdView320w.this.setGone();
                }
            }
        };

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            if (mAdManagerSvc.get().adsEnabled()) {
                mAdManagerSvc.get().setListener(mListener);

                if (mAutoRefresh) {
                    // 30000L is in milliseconds, so the task fires about every 30 seconds.
                    mRefreshManager.get().registerForAutoRefresh(mAdRefreshTask, 30000L, false);
                }

                // The result is not returned here; it arrives later through
                // mListener.onContentChanged.
                mAdManagerSvc.get().refreshAdsManager();
            } else {
                setGone();
            }
        } catch (Exception e) {
            SLog.e(e);
            setGone();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            // Cleared so the service no longer calls back into a detached view.
            mAdManagerSvc.get().setListener(null);

            if (mAutoRefresh) {
                mRefreshManager.get().unregisterForAutoRefresh(mAdRefreshTask);
            }

            // Reset so that after the next attach the view stays hidden until real content
            // arrives.
            hasEverHadAdContent = false;
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public void refreshAd() {

        try {
            // The renderer refuses while its current ad unit view is not collapsed, so a refresh
            // never replaces an ad the user has expanded.
            if (mAdViewRenderer.get().canRefreshAd()) {
                mAdManagerSvc.get().refreshAdsManager();
            }
        } catch (Exception e) {
            SLog.e(e);
        }

    }

    /**
     * A false result from the renderer, for example a null ad, hides the view; exceptions
     * propagate to the listener's catch.
     */
    private void renderAds() throws Exception {
        Ad currentAd = mAdManagerSvc.get().getAd();
        boolean success = mAdViewRenderer.get().renderAd(currentAd, this);

        if (success) {
            setVisible();
        } else {
            setGone();
        }
    }

}
