package com.yahoo.yadsdk.ads;

/** A full-screen ad rendered from the ad's HTML in a web view. */
public class YInterstitialAd extends YAd {
    private static final long serialVersionUID = 106L;
    protected String mAdScript;

    public YInterstitialAd(String adScript) {
        mAdScript = adScript;
        mActualAdType = "adInterax_interstitial";
    }

    public String getAdScript() {
        return mAdScript;
    }
}
