/*
 * Draws an Ad into a caller's ViewGroup and keeps the per-context state for doing that again; the
 * @ContextSingleton annotation suggests one instance per context. renderAd picks one of two paths
 * from the ad's layout type: a pencil layout filled in by hand from the ad's fields, or a
 * container view created by AdManagerService. The container path keeps the last ad view, a divider
 * inflated once in fuelInit, and a scroll listener across calls, and canRefreshAd reads that kept
 * view. AdView320w drives renderAd and canRefreshAd, while onPageHidden and onPageSelected pass
 * page events to the kept view.
 */
package com.yahoo.mobile.ysports.view.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.android.fuel.LazyInject;
import com.yahoo.citizen.android.core.service.AdManagerService;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdImage;
import com.yahoo.mobile.client.share.android.ads.core.AdParams;
import com.yahoo.mobile.client.share.android.ads.core.AdRenderPolicy;
import com.yahoo.mobile.client.share.android.ads.views.AdUnitView;

@ContextSingleton
public class AdViewRenderer {

    /**
     * Used as the position for impression and click notifications and when creating the container
     * view.
     */
    public static final int AD_IMPRESSION_POSITION = 1;

    
    /**
     * The last container ad view; it is passed back to createView for reuse and checked by
     * canRefreshAd.
     */
    private View mAdView;
    /**
     * Inflated once and moved between parents on each container render.
     */
    private View mAdDivider;
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<ImgHelper> mImgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<AdManagerService> mAdManagerSvc = Lazy.attain(this, AdManagerService.class);

    @LazyInject
    protected void fuelInit() {
        try {
            // this is the divider right below an ad
            mAdDivider = LayoutInflater.from(mActivity.get()).inflate(R.layout.merge_section_divider, null, false);
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    /**
     * Returns false for a null ad or any exception. Layout type 2 takes the pencil path and sends
     * a shown notification only if drawing succeeded; any other type takes the container path.
     */
    public boolean renderAd(Ad ad, ViewGroup parentView) {
        boolean adRendered = false;
        if (ad != null) {
            try {
                switch (ad.getLayoutType()) {
                case 2:
                    adRendered = renderV1PencilAd(ad, parentView);
                    if (adRendered) {
                        ad.notifyShown(mActivity.get(), AdParams.buildStreamImpression(AD_IMPRESSION_POSITION));
                    }
                    break;
                default:
                    adRendered = renderContainerAd(parentView);
                }
            } catch (Exception e) {
                SLog.e(e);
            }
        }
        
        return adRendered;
    }

    /**
     * Fills the pencil layout from the ad's fields and wires clicks; returns true only if every
     * step ran without throwing.
     */
    private boolean renderV1PencilAd(final Ad ad, ViewGroup parentView) {
        boolean adRendered = false;
        try {
            AdRenderPolicy policy = ad.getRenderPolicy();
            
            // ONLY reinflate upon 1st time
            if (parentView.findViewById(R.id.ad_view_320w_image) == null) {
                // Inflation happens only when the image view is missing, which also clears any
                // container ad and divider left by the other path; the background color is set
                // only at that point.
                parentView.removeAllViews();
                LayoutInflater.from(mActivity.get()).inflate(R.layout.merge_ad_view_320w, parentView, true);
    
                parentView.setBackgroundColor(policy.getBackgroundColor());
            }
    
            ImageView image = (ImageView) parentView.findViewById(R.id.ad_view_320w_image);
            TextView headlineTV = (TextView) parentView.findViewById(R.id.ad_view_320w_message);
            TextView sponsorTV = (TextView) parentView.findViewById(R.id.ad_view_320w_sponsor);
            TextView installLabelTV = (TextView) parentView.findViewById(R.id.ad_view_320w_install);

            // INVISIBLE rather than GONE keeps the label's space in the layout when it is hidden.
            installLabelTV.setVisibility(ad.getInteractionType() == 2 ?
                                        View.VISIBLE : View.INVISIBLE);
            headlineTV.setText(ad.getHeadline());
            headlineTV.setVisibility(View.VISIBLE);
            
            // An empty sponsor gives the generic sponsored string; otherwise the sponsor name is
            // formatted into R.string.ads_sponsored_by.
            String sponsor = StrUtl.isEmpty(ad.getSponsor()) ?
                    mActivity.get().getResources().getString(com.yahoo.doubleplay.R.string.ymad_sponsored) :
                    mActivity.get().getResources().getString(R.string.ads_sponsored_by, ad.getSponsor());
            sponsorTV.setText(sponsor);
            sponsorTV.setVisibility(View.VISIBLE);
            
            // Image
            AdImage adIcon = policy.getAdIcon();
            if (adIcon != null) {
                String imageUrl = adIcon.getURL().toString();
                mImgHelper.get().loadBitmapAsync(imageUrl, image, ImgHelper.ImageCachePolicy.LRU_ONLY);
            } else {
                // The views are reused across ads, so clearing the image stops a previous ad's
                // icon from staying on screen.
                image.setImageDrawable(null);
            }
            
            // One listener serves both views: a click on the image reports an icon click, and a
            // click on anything else, here the parent, reports an ad click.
            View.OnClickListener clickOverride = new View.OnClickListener() {
    
                @Override
                public void onClick(View v) {
                    try {
                        switch (v.getId()) {
                        case R.id.ad_view_320w_image:
                            ad.notifyAdIconClicked();
                            break;
                        default:
                            ad.notifyClicked(mActivity.get(), AdParams.buildStreamImpression(AD_IMPRESSION_POSITION));
                            break;
                        }
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
    
            };
            parentView.setOnClickListener(clickOverride);
            image.setOnClickListener(clickOverride);
            adRendered = true;
        } catch (Exception e) {
            SLog.e(e);
        }
        
        return adRendered;
    }

    /**
     * Does nothing and returns false while canRefreshAd is false; AdView320w then hides the view.
     */
    private boolean renderContainerAd(ViewGroup parentView) {
        boolean adRendered = false;
        try {
            if (canRefreshAd()) {
                parentView.removeAllViews();

                // A view can have only one parent, and addView throws if it already has one, so
                // both views are detached first.
                if (mAdView != null && mAdView.getParent() != null) {
                    ((ViewGroup)mAdView.getParent()).removeView(mAdView);
                }


                if (mAdDivider.getParent() != null) {
                    ((ViewGroup)mAdDivider.getParent()).removeView(mAdDivider);
                }

                // The previous view is passed in for reuse, and the returned view replaces it in
                // mAdView.
                mAdView = mAdManagerSvc.get().createView(
                        AD_IMPRESSION_POSITION, mActivity.get(), mAdView, null);

                // The id lets the divider's BELOW rule refer to the ad view.
                mAdView.setId(R.id.ad_container);
                parentView.addView(mAdView);
                if (mAdView instanceof AdUnitView) {
                    setupAdUnitView((AdUnitView) mAdView, parentView);
                }

                // add a divider to divide the ad from the content below it
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The rule only has effect when parentView is a RelativeLayout.
                relativeParams.addRule(RelativeLayout.BELOW, mAdView.getId());
                parentView.addView(mAdDivider, relativeParams);

                adRendered = true;
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return adRendered;
    }

    /**
     * Returns true when there is no kept view or it is not an AdUnitView; otherwise it returns
     * whether the AdUnitView is collapsed.
     */
    public boolean canRefreshAd() {
        if(mAdView != null && mAdView instanceof AdUnitView) {
            AdUnitView adUnitView = (AdUnitView) mAdView;
            return adUnitView.isViewCollapsed();
        } else {
            return true;
        }
    }

    /**
     * Found on the first setup and reused on later calls.
     */
    private ScrollView scrollView = null;
    /**
     * Quiet period after the last scroll event before the ad is told scrolling has stopped.
     */
    private final static long AD_SCROLLCHECK_DELAY_MILLIS = 40;
    private ViewTreeObserver.OnScrollChangedListener mScrollListener = null;
    private void setupAdUnitView(final AdUnitView adUnitView, final ViewGroup parentView) {
        try {
            // Walk up the view hierarchy to find the enclosing ScrollView
            if (scrollView == null) {
                ViewGroup parentViewCopy = parentView;
                // Walks up the parents until it finds a ScrollView or reaches a parent that is not
                // a ViewGroup; if none is found, no scroll listener is added.
                while (parentViewCopy != null) {
                    if (parentViewCopy instanceof ScrollView) {
                        scrollView = (ScrollView)parentViewCopy;
                        break;
                    } else if (parentViewCopy.getParent() instanceof ViewGroup) {
                        parentViewCopy = (ViewGroup) parentViewCopy.getParent();
                    } else {
                        break;
                    }
                }
            }

            if (adUnitView != null && scrollView != null) {

                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        adUnitView.onScrollStateChanged(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                    }
                };
                final ScrollView scrollViewCopy = scrollView;
                // Removing the old listener keeps at most one registered, so an earlier ad view
                // stops getting scroll events.
                if (mScrollListener != null) {
                    scrollView.getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
                }
                mScrollListener =
                        new ViewTreeObserver.OnScrollChangedListener() {
                            @Override
                            public void onScrollChanged() {
                                adUnitView.onScroll(scrollViewCopy);
                                // Each event cancels the pending idle call and posts a new one, so
                                // idle fires 40 ms after the last event: events at 0, 20 and 50 ms
                                // give one idle call at 90 ms.
                                adUnitView.removeCallbacks(r);
                                adUnitView.postDelayed(r, AD_SCROLLCHECK_DELAY_MILLIS);
                            }
                        };
                scrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Forwarded only when the kept view is an AdUnitView; otherwise nothing happens.
     */
    public void onPageHidden() {

        if (mAdView != null && mAdView instanceof AdUnitView) {
            AdUnitView adView = (AdUnitView) mAdView;
            adView.onPageHidden();
        }

    }

    public void onPageSelected() {

        if (mAdView != null && mAdView instanceof AdUnitView) {
            AdUnitView adView = (AdUnitView) mAdView;
            adView.onPageSelected();
        }

    }

}
