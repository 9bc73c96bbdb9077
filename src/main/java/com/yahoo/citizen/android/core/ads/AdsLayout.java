/*
 * Relative layout that inflates an ads layout holding a debug placeholder and a wrapper around a
 * YAdView banner, then manages that banner. Construction chooses what shows: the placeholder in
 * the layout editor, the ad wrapper at runtime. Callers then use initializeAd with property and
 * space ids; it looks up the YAdView, builds request parameters and attaches a listener that
 * toggles visibility. refreshAd and release act on the banner afterwards, and release clears the
 * field so a later initializeAd sets it up again.
 */
package com.yahoo.citizen.android.core.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.citizen.android.core.BaseRelativeLayout;
import com.yahoo.citizen.android_core.R;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.yadsdk.YAdError;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.view.YAdView;

import java.util.HashMap;

public class AdsLayout extends BaseRelativeLayout {

    /**
     * Set by initializeAd and cleared by release; while it is null, refreshAd and release do
     * nothing and initializeAd performs setup.
     */
    private YAdView adView;

    public AdsLayout(Context context) {
        super(context);
        init();
    }

    public AdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getLayoutInflater().inflate(R.layout.ads, this);

        View isDebug = findViewById(R.id.debug_adview);
        View showAds = findViewById(R.id.adsViewWrapper);

        // isInEditMode is true only in a layout editor preview; there the placeholder shows and
        // the ad wrapper is hidden.
        if (isInEditMode()) {
            showBlock(isDebug, showAds);
        } else {
            handleNormalAds(isDebug, showAds);
        }
    }

    private void showNone(View isDebug, View adView) {
        isDebug.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
    }

    private void showBlock(View isDebug, View adView) {
        isDebug.setVisibility(View.VISIBLE);
        adView.setVisibility(View.GONE);
    }

    public void handleNormalAds(View isDebug, View adView) {
        isDebug.setVisibility(View.GONE);
        adView.setVisibility(View.VISIBLE);
    }

    public void initializeAd(String propId, String spaceID, Activity context, String tsrc, boolean hideAds) {

        try {
            // hideAds and an empty spaceID both return before adView is touched, so a later call
            // with usable values can still initialize it.
            if (hideAds) {
                log().verbose("Ads are hidden, skipping ads");
                return;
            }

            if (StrUtl.isEmpty(spaceID)) {
                log().verbose("SpaceId is invalid, skipping ads");
                return;
            }

            // Setup runs once per banner: a repeat call while adView is set ignores its new ids
            // until release clears the field.
            if (adView == null) {
                adView = (YAdView) findViewById(R.id.adView);
                adView.setBackgroundResource(R.drawable.transparent_background);

                HashMap<String, String> adCallParameters = new HashMap<String, String>();
                adCallParameters.put("PartnerName", "yahoo_mobile_us_app");
                adCallParameters.put("PropertyId", propId);
                adCallParameters.put("SpaceId", spaceID);

                if (!StrUtl.isEmpty(tsrc)) {
                    adCallParameters.put("tsrc", tsrc);
                }

                // The banner stays hidden until the listener reports it ready, rendered or
                // refreshed; dismissal, refresh failure and no available ad hide it again.
                adView.setVisibility(View.GONE);

                YAdViewListener adListener = new YAdViewListener() {

                    @Override
                    public void onViewReadyToSurface(YAdView adView) {
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onViewDismissed(YAdView adView, ReturnCode rc) {
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdRendered(YAdView adView) {
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdRefreshSuccessful(YAdView adView) {
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdRefreshFailed(YAdView adView, YAdError error) {
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdNotAvailable(YAdView adView, YAdError error) {
                        adView.setVisibility(View.GONE);
                    }

                };

                // Requests a "banner" ad with the collected parameters. Any exception here or
                // above, including a missing adView, is caught and logged, leaving the layout
                // without an ad.
                adView.initialize(adCallParameters, "banner", context, adListener);
            }

        } catch (Exception e) {
            log().error(e);
        }
    }

    public void release(){

        try {
            if (adView != null) {
                adView.release();
                // Clearing the field lets a later initializeAd create and initialize the ad again.
                adView = null;
            }
        } catch (Exception e) {
            log().error(e);
        }
    }
    
    public void refreshAd() {

        try {
            if (adView != null) {
                adView.refreshAd();
            }
        } catch (Exception e) {
            log().error(e);
        }
    }
}
