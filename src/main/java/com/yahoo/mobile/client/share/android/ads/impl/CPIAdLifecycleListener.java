package com.yahoo.mobile.client.share.android.ads.impl;

import android.app.Activity;

import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdManager;
import com.yahoo.mobile.client.share.android.ads.AdParams;
import com.yahoo.mobile.client.share.android.ads.internal.AppInstaller;
import com.yahoo.mobile.client.share.android.ads.internal.URLMonitoringAppInstaller;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * {@link CPIAdLifecycleListener} is lifecycle listener specific to CPI ad. This listener can get
 * implemented with actions specific to CPI ad like fire show beacon, view beacon etc.
 */
public class CPIAdLifecycleListener extends BaseAdLifecycleListener {

    @Override
    public void onAdClick(AdManager adManager, Ad ad, Activity a, AdParams opt) {
        // The default installer is built with the API key and 3000, and the policy check below may
        // replace that timeout.
        onAdClick(adManager, ad, a, opt,
                new URLMonitoringAppInstaller(
                        adManager.getApiKey(),
                        3000,
                        true));
    }

    /**
     * The ad must be an AdImpl.CPIAdImpl, or the cast fails. Taking the installer as a parameter
     * lets callers supply their own.
     */
    void onAdClick(AdManager adManager, Ad ad, Activity a, AdParams opt, AppInstaller installer) {
        Log.v("ymad", "[CPIAd::onAdClick] called");
        AdImpl.CPIAdImpl cpiAd = (AdImpl.CPIAdImpl)ad;
        
        // Check if the policy overrides the default wait time
        // before opening the app store
        AdPolicyImpl policy = cpiAd.getPolicy();
        if (policy != null) {
            // Only the default theme is consulted here, not the theme the ad was shown with.
            AdPolicyImpl.ThemePolicyImpl theme = policy.getDefaultTheme();
            if (theme != null) {
                AdPolicyImpl.InteractionPolicyImpl ipolicy =
                    theme.getInteractionPolicy(cpiAd.getAdType());
                // Only a positive T2 replaces the timeout. Zero, a negative value or a missing
                // policy keeps the timeout the installer was built with.
                if (ipolicy != null && ipolicy.getT2() > 0) {
                    installer.setMarketTimeout(ipolicy.getT2());
                }
            }
        }
        installer.install((AdManagerImpl)adManager, a, cpiAd, opt);
    }
}
