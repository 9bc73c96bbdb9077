/*
 * Builds the bottom banner view that runtime config selects and keeps the footer in step with
 * screen rotation. On a config change, landscape hides the footer, while portrait builds a fresh
 * banner from buildBanner and shows the footer. An exception during that work hides the footer.
 * The base class's rotation handling then runs after either branch.
 */
package com.zaldedex.sportacular.activities;

import android.content.res.Configuration;
import android.view.View;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.mobile.ysports.vapor.nfllivevideo.NFLLiveBannerView;

// Activity that shows an NFL live or promo banner at the bottom of the screen when enabled.
public abstract class BannerActivity extends SportacularActivityChromeCast {

    private final Lazy<RTConf> mRTConf = Lazy.attain(this, RTConf.class);

    @Override
    public View buildBanner() {
        // No banner is offered unless the sidebar is enabled. The NFL live stream flag is checked
        // first, so it wins over the promo flag when both are on.
        if (isSidebarEnabled()) {
            if (mRTConf.get().isNflLiveStreamEnabled()) {
                NFLLiveBannerView nflLiveBannerView = (NFLLiveBannerView) getLayoutInflater()
                        .inflate(R.layout.merge_nfllive_banner_wrapper, null);

                nflLiveBannerView.setDataContext(null, null);

                return nflLiveBannerView;
            }
            if (mRTConf.get().isBannerPromoEnabled()) {
                return getLayoutInflater().inflate(R.layout.promo_banner_wrapper, null);
            }
        }

        // Null means no banner; onConfigurationChangedRotate passes this straight to
        // setBottomBanner.
        return null;
    }

    @Override
    protected void onConfigurationChangedRotate(Configuration config) {
        try {
            // Activities without a bottom banner container skip all footer handling.
            if (hasBottomBannerContainer()) {
                if (Configuration.ORIENTATION_LANDSCAPE == config.orientation) {
                    getFooterViewGroup().setVisibility(View.GONE);
                }
                else {
                    // The banner is rebuilt on every return to portrait, so it reflects the
                    // runtime config at the time of rotation.
                    setBottomBanner(buildBanner());
                    getFooterViewGroup().setVisibility(View.VISIBLE);
                }
            }
        } catch ( Exception e) {
            // Any failure while swapping the banner hides the footer instead of leaving it in a
            // partial state.
            if (hasBottomBannerContainer()) {
                getFooterViewGroup().setVisibility(View.GONE);
            }
        }

        // Runs after the footer handling, whether or not it threw.
        super.onConfigurationChangedRotate(config);

    }
}
