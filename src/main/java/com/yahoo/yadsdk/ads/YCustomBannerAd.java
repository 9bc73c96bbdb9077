package com.yahoo.yadsdk.ads;

/** A banner rendered from the ad's HTML/JavaScript in a web view. */
public class YCustomBannerAd extends YAd {
    private static final long serialVersionUID = 105L;
    protected String mAdScript;

    public YCustomBannerAd(String adScript) {
        mAdScript = adScript;
        mActualAdType = "adInterax_custom_banner";
    }

    public String getAdScript() {
        return mAdScript;
    }
}
