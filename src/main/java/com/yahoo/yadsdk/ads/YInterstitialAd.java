package com.yahoo.yadsdk.ads;

public class YInterstitialAd extends YAd {
    public Object getAdScript() {
        return null;
    }
}
